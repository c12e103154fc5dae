/*
 * A reusable dialog fragment: newInstance packs the title, message, optional custom layout, button
 * labels and the autoDismiss choice into its arguments, and onCreateDialog rebuilds the dialog
 * from them. Clicks bypass the builder's listeners. Once the dialog is shown, each present button
 * gets its own handler that posts an Event and closes the dialog only when autoDismiss was set.
 */
package com.valdara.dailyexercise.downloader.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * An alert dialog whose button clicks go, tagged with the dialog's tag, to the activity's
 * {@link SharedViewModel}.
 */
public class BaseAlertDialog extends DialogFragment {
    /**
     * The order must stay positive, negative, neutral, because onCreateDialog pairs values() by
     * index with its button constants.
     */
    public enum EventType { POSITIVE_BUTTON_CLICKED, NEGATIVE_BUTTON_CLICKED, NEUTRAL_BUTTON_CLICKED }

    /**
     * dialogTag lets one subscriber tell apart several dialogs that share the view model. It is
     * null when the dialog was shown without a tag.
     */
    public static class Event {
        public final String dialogTag;
        public final EventType type;

        public Event(String dialogTag, EventType type) {
            this.dialogTag = dialogTag;
            this.type = type;
        }
    }

    /**
     * PublishSubject passes on only events sent after a subscriber attached and replays nothing,
     * so the activity must subscribe before the user can tap.
     */
    public static class SharedViewModel extends ViewModel {
        private final PublishSubject<Event> events = PublishSubject.create();

        public Observable<Event> observeEvents() {
            return events;
        }

        public void sendEvent(Event event) {
            events.onNext(event);
        }
    }

    /**
     * Everything goes into the arguments so it survives the fragment being recreated. A null label
     * leaves that button out, and resIdView 0 means no custom view.
     */
    public static BaseAlertDialog newInstance(String title, String message, int resIdView,
                                              String positiveText, String negativeText,
                                              String neutralText, boolean autoDismiss) {
        BaseAlertDialog dialog = new BaseAlertDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("resIdView", resIdView);
        args.putString("positiveText", positiveText);
        args.putString("negativeText", negativeText);
        args.putString("neutralText", neutralText);
        args.putBoolean("autoDismiss", autoDismiss);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Scoping to the activity gives this dialog the same SharedViewModel instance that the
        // activity and its other fragments get.
        SharedViewModel viewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"));
        if (args.getInt("resIdView") != 0)
            builder.setView(getLayoutInflater().inflate(args.getInt("resIdView"), null));
        // A null listener adds the button with no handler of its own; the real handler is attached
        // after the dialog shows.
        if (args.getString("positiveText") != null)
            builder.setPositiveButton(args.getString("positiveText"), null);
        if (args.getString("negativeText") != null)
            builder.setNegativeButton(args.getString("negativeText"), null);
        if (args.getString("neutralText") != null)
            builder.setNeutralButton(args.getString("neutralText"), null);
        AlertDialog alert = builder.create();
        // set here so that the dialog stays open after a click unless autoDismiss
        alert.setOnShowListener(d -> {
            int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
            EventType[] types = EventType.values();
            for (int i = 0; i < buttons.length; i++) {
                // Any button the dialog does not return is skipped.
                View button = alert.getButton(buttons[i]);
                EventType type = types[i];
                if (button != null)
                    button.setOnClickListener(v -> {
                        // getTag() is read at click time, giving the tag the fragment was shown
                        // with.
                        viewModel.sendEvent(new Event(getTag(), type));
                        if (args.getBoolean("autoDismiss"))
                            dismiss();
                    });
            }
        });
        return alert;
    }
}
