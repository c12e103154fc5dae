/*
 * Two static helpers: a connectivity check that uses network capabilities on API 29 and up and
 * NetworkInfo below that, and a short toast that shows a message in a custom layout.
 */
package com.valdara.dailyexercise.mainapp.File.Tools;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valdara.dailyexercise.R;

public class AppUtility {

    /**
     * Reports whether the active network uses a cellular, Wi-Fi or Ethernet transport. Any
     * exception during the lookup leaves the result false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;

        try {
            // Any exception from here on, including a NullPointerException from a missing manager,
            // lands in the catch below and leaves the result false.
            ConnectivityManager cm =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            // From API 29 the active network's capabilities are checked. Older releases use the
            // NetworkInfo path instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkCapabilities all = cm.getNetworkCapabilities(cm.getActiveNetwork());

                // getNetworkCapabilities gives null when there is no active network, so the result
                // stays false.
                if (all != null) {
                    // Only the transport type is checked, not validated internet access, so a
                    // Wi-Fi link with no working route still counts as available.
                    isConnected = all.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            all.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            all.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }

            } else {
                NetworkInfo nInfo = cm.getActiveNetworkInfo();
                // isConnected is false while the network is still connecting, so only a fully
                // set-up link counts.
                isConnected = nInfo != null && nInfo.isConnected();
            }
        } catch (Exception e) {
        }
        return isConnected;
    }

    /**
     * Shows a short toast with a custom layout, and does nothing when the activity is null.
     */
    public static void showCustomToast(String message, Activity context) {
        if (context != null) {
            LayoutInflater inflater = context.getLayoutInflater();
            // With a null parent, the layout's root layout parameters are not applied.
            View layout = inflater.inflate(R.layout.toast_layout_guide_selectin_vintage, null);

            // The layout must contain R.id.toast_text, or findViewById returns null and setText
            // throws.
            TextView text = layout.findViewById(R.id.toast_text);
            text.setText(message);

            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }
}
