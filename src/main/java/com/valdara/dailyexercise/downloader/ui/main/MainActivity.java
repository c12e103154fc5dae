/*
 * Hosts the download manager screen: a toolbar with search and a two-tab pager of completed and
 * queued downloads. onCreate writes a fixed set of download settings, restores the engine's
 * downloads and subscribes once to the full download list, using each update to trigger a one-time
 * ad load. Settings-change subscriptions live from onStart to onStop in disposables, while the
 * download list subscription lasts until onDestroy. The activity also publishes itself through
 * Delegate.mainActivity, restarts itself to apply a theme, and opens the private folder behind a
 * lock screen after an ad callback.
 */
package com.valdara.dailyexercise.downloader.ui.main;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.valdara.dailyexercise.AiBrosrApp;
import com.valdara.dailyexercise.R;
import com.valdara.dailyexercise.downloader.core.RepositoryHelper;
import com.valdara.dailyexercise.downloader.core.model.DownloadEngine;
import com.valdara.dailyexercise.downloader.core.settings.SettingsRepository;
import com.valdara.dailyexercise.downloader.core.sorting.BaseSorting;
import com.valdara.dailyexercise.downloader.core.sorting.DownloadSorting;
import com.valdara.dailyexercise.downloader.core.sorting.DownloadSortingComparator;
import com.valdara.dailyexercise.downloader.core.system.FileSystemContracts;
import com.valdara.dailyexercise.downloader.core.system.FileSystemFacade;
import com.valdara.dailyexercise.downloader.core.system.SystemFacadeHelper;
import com.valdara.dailyexercise.downloader.core.utils.Utils;
import com.valdara.dailyexercise.downloader.ui.HideFile.LockScreenActivity;
import com.valdara.dailyexercise.mainapp.MainActivityVideos;
import com.valdara.dailyexercise.network.DownloadDialogListener;
import com.valdara.dailyexercise.tool.AdLoaderBase;
import com.valdara.dailyexercise.tool.Delegate;
import com.valdara.dailyexercise.tool.UtilsForApp;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MainActivity extends AdLoaderBase {

    public SettingsRepository pref;
    public FileSystemFacade fs;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set from the launch extras; true opens the queued tab and can lead to the rating dialog.
     */
    public boolean InProgress = false;
    /**
     * Launch-source marker from the extras; a value of 1 makes back navigation return to
     * MainActivityVideos.
     */
    public int from_notif = 0;
    /**
     * Guards showAd so the base ad is requested at most once per activity instance.
     */
    public boolean adRequested = false;
    /** The download list subscription made in onCreate; disposed in onDestroy. */
    public Disposable downloadsSubscription;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        // A launch carrying the notification receiver's shutdown action closes the screen before
        // any setup.
        if (getIntent().getAction()!=null){
            if (getIntent().getAction().equals("com.valdara.dailyexercise.downloader.receiver.NotificationReceiver.NOTIFY_ACTION_SHUTDOWN_APP")){
                finish();
                return;
            }
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            InProgress = bundle.getBoolean("InProgress", false);
            from_notif = bundle.getInt("from_notif", 0);
        }
        // Static handle to this screen for other code; onDestroy clears it only while it still
        // points at this instance.
        Delegate.mainActivity = MainActivity.this;
        ViewModelProvider vmProvider = new ViewModelProvider(MainActivity.this);
        fragmentViewModel = vmProvider.get(DownloadsViewModel.class);
        getSupportFragmentManager();

        fs = SystemFacadeHelper.getFileSystemFacade(this);
        // Newest first: the comparator sorts by date added in descending order.
        fragmentViewModel.setSort(new DownloadSortingComparator(new DownloadSorting
                (DownloadSorting.SortingColumns.dateAdded, BaseSorting.Direction.DESC)), true);
        pref = RepositoryHelper.getSettingsRepository(getApplicationContext());
        Utils.disableBrowserFromSystem(getApplicationContext(), pref.browserDisableFromSystem());
        // These preferences are rewritten on every creation, so earlier changes to them do not
        // carry into a new launch of this screen.
        pref.vibrationNotify(false);
        pref.ledIndicatorNotify(false);
        pref.playSoundNotify(false);
        pref.progressNotify(true);
        pref.finishNotify(true);
        pref.pendingNotify(true);
        pref.timeout(20_000);
        pref.replaceDuplicateDownloads(true);
        pref.autoConnect(true);
        pref.deleteFileIfError(true);
        // Caps concurrent downloads at MAX_DOWNLOADS, which is 5.
        pref.maxActiveDownloads(MAX_DOWNLOADS);
        engine = DownloadEngine.getInstance(getApplicationContext());
        // Same provider and same class as fragmentViewModel, so ViewModelProvider returns one
        // instance for both fields.
        viewModel = vmProvider.get(DownloadsViewModel.class);
        initLayout();
        engine.restoreDownloads();
        downloadsSubscription = observeDownloads();
        AiBrosrApp.getInstance().MakeAdLoadingFunc(this);
    }

    public SearchView searchView;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public DownloadListPagerAdapter pagerAdapter;
    public Toolbar toolbar;
    public DownloadEngine engine;
    public DownloadsViewModel fragmentViewModel;// для поисковых фильтров
    public DownloadsViewModel viewModel;// для списка загрузок и скоростей

    static final int MAX_DOWNLOADS = 5;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // searchView must be set before initSearch, which attaches its listeners to it.
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        initSearch();
        return true;
    }

    @Override
    public void onDestroy() {
        cleanupAds();
        // A restarted screen's onCreate can run before this one's onDestroy, so only a reference
        // to this instance is cleared.
        if (Delegate.mainActivity == this) {
            Delegate.mainActivity = null;
        }
        if (downloadsSubscription != null) {
            downloadsSubscription.dispose();
        }
        UtilsForApp.hideGlobleDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.pause_all_menu){
            pauseAll();
        } else if (id == R.id.resume_all_menu) {
            resumeAll();
        } else if (id == R.id.settings_menu) {
            // The picker opens at the saved download folder; if none is saved, the menu item does
            // nothing.
            String uriString = pref.saveDownloadsIn();
            if (uriString != null) {
                Uri uri = Uri.parse(uriString);
                chooseDir.launch(uri);
            }

        } else if (id == R.id.light_menu) {
            // Theme codes 0, 1 and 2 select light, dark and black, and the restart runs onCreate
            // again under the newly stored theme.
            pref.theme(0);
            restartMainActivity();
        } else if (id == R.id.dark_menu) {
            pref.theme(1);
            restartMainActivity();
        } else if (id == R.id.black_menu) {
            pref.theme(2);
            restartMainActivity();
        } else if (id == R.id.privetFolder) {
            // The lock screen opens from the ad callback, and only if this activity is not
            // finishing by then.
            AiBrosrApp.getInstance().ShowLoadedAdFunc(MainActivity.this, false, adsCallBack -> {
                if (isFinishing()) return;
                Intent intent = new Intent(MainActivity.this, LockScreenActivity.class);
                intent.putExtra("actType", "open_it");
                startActivity(intent);
            });


        }else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    public final void pauseAll() {
        engine.pauseAllDownloads();
    }

    public final void resumeAll() {
        engine.resumeDownloads(false);
    }

    public final void restartMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    public void showAd(boolean showOnlyBanner) {
        // The first call loads the banner and native ad slots; every later call does nothing.
        if (!adRequested) {
            adRequested = true;
            loadBaseAd("videodownloaded_banner_id", "videodownloaded_native_id", false, 2);
        }
    }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started.
     */
    public final ActivityResultLauncher<Uri> chooseDir = registerForActivityResult(
            new FileSystemContracts.OpenDirectory(), (Uri uri) -> {
        // A null URI means the picker was dismissed without a choice.
        if (uri == null) return;
        try {
            // Permissions on the chosen tree are taken before the URI is saved, so if that fails
            // the old folder stays in place and a toast is shown.
            fs.takePermissions(uri);
            pref.saveDownloadsIn(uri.toString());
        } catch (Exception e) {
            Toast.makeText(this, "Unable to open file select dialog", Toast.LENGTH_SHORT).show();
        }
    }
    );

    public final void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setElevation(0);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() == null) {

        }else {
            getSupportActionBar().setTitle(R.string.app_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        tabLayout = findViewById(R.id.download_list_tabs);
        viewPager = findViewById(R.id.download_list_viewpager);
        fragmentViewModel.resetSearch();
        pagerAdapter = new DownloadListPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the neighbouring tab built while its sibling is visible.
        viewPager.setOffscreenPageLimit(1);
        // Tab titles are fixed by position, 0 for completed and 1 for queued, and must match the
        // pager adapter's page order.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setText(R.string.fragment_title_completed);
                    break;
                case 1:
                    tab.setText(R.string.fragment_title_queued);
                    break;
            }
        }).attach();
        // A launch with InProgress set lands on the queued tab; only when from_notif is 0 does the
        // rating check run.
        if (InProgress==true){
            viewPager.setCurrentItem(1);
            if (from_notif == 0) {
                if (AiBrosrApp.getInstance().isRateDisplay==false) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AiBrosrApp.getInstance());
                    boolean is_rated_video = preferences.getBoolean("is_video_rated", false);
                    boolean is_rated_user = preferences.getBoolean("is_user_rated", false);
                    // The rating dialog appears only if the app has not shown it this session, the
                    // user has not rated, and is_video_rated is still false; the flag is written
                    // before showing, so it appears at most once.
                    if (!is_rated_user) {
                        if (!is_rated_video) {
                            preferences.edit().putBoolean("is_video_rated", true).apply();
                            UtilsForApp.showRateUsDialog(MainActivity.this);
                        }
                    }
                }
            }
        }
    }

    public final void initSearch() {
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Closing the search clears the filter, and returning false keeps SearchView's own close
        // behaviour.
        searchView.setOnCloseListener(() -> {
            fragmentViewModel.resetSearch();
            return false;
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                fragmentViewModel.setSearchQuery(query);
                searchView.clearFocus(); // убираем клавиатуру
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke updates the query, so the lists filter live; submit also hides
                // the keyboard.
                fragmentViewModel.setSearchQuery(newText);
                return true;
            }
        });

        searchView.setQueryHint(getString(R.string.search));

        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    }
    public void showGlobleDialog(UUID identifier){
        // The listener's onOpen is empty, so an open action from this dialog does nothing here.
        UtilsForApp.showGlobleDialog(identifier, this, new DownloadDialogListener() {
            @Override
            public void onOpen(String filePath, String mimeType, String fileName, int value) {
            }
        });
    }
    @Override
    public void onBackPressed() {
        // After a notification launch, MainActivityVideos is brought to the front before this
        // screen closes; otherwise the screen just finishes.
        if (from_notif==1){
            Intent intent = new Intent(MainActivity.this, MainActivityVideos.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
        finish();
    }

    public Disposable observeDownloads() {
        // Each emitted list is filtered, wrapped in DownloadItem and sorted on an io thread, then
        // handed to a new thread, and the UI thread is reached only through runOnUiThread.
        return viewModel.observerAllInfoAndPieces()
                .subscribeOn(Schedulers.io()) // for sorting and filtering list
                .flatMapSingle(list -> Flowable.fromIterable(list)
                        .filter(viewModel.getDownloadFilter())
                        .map(DownloadItem::new)
                        .sorted(viewModel.getSorting())
                        .toList()
                )
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<List<DownloadItem>>() {
                    @Override
                    public void accept(List<DownloadItem> downloadItems) throws Exception {
                        // Updates that arrive while the activity is finishing are dropped.
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<DownloadItem> resultsList = new ArrayList<DownloadItem>();
                                for (int ix = 0; ix < downloadItems.size(); ++ix) {
                                    DownloadItem downloadItem = downloadItems.get(ix);
                                    // Counts downloads with a blank description after trimming;
                                    // for example two blank ones out of three items give size 2
                                    // and call showAd(false), while none calls showAd(true), and
                                    // in either case the guard in showAd lets only the first call
                                    // load.
                                    if (downloadItem.info.description.trim().length() == 0) {
                                        resultsList.add(downloadItems.get(ix));
                                    }
                                }
                                if (resultsList.size() > 0){
                                    showAd(false);
                                }else {
                                    showAd(true);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes on each start, and onStop clears the composite, which disposes these
        // subscriptions but keeps it usable for the next start.
        subscribeSettingsChanged();
    }

    public final void subscribeSettingsChanged() {
        // The menu is rebuilt at every start so it reflects settings changed while the screen was
        // stopped; after that, only the hide-menu-icon key triggers a rebuild.
        invalidateOptionsMenu();
        Disposable disposable = pref.observeSettingsChanged().subscribe(key -> {
            if (key.equals(getString(R.string.pref_key_browser_hide_menu_icon))) {
                invalidateOptionsMenu(); // для обновления пункта меню "скрыть/показать кнопку"
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void onStop() {
        super.onStop();
        // downloadsSubscription is not in this composite, so the list keeps updating while the
        // screen is stopped and ends only in onDestroy.
        disposables.clear();
    }
}
