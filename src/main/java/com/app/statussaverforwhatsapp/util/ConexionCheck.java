package com.app.statussaverforwhatsapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, before ads or consent are requested.
 */
public class ConexionCheck {

    private final Context context;

    public ConexionCheck(Context context) {
        this.context = context;
    }

    /** Whether the active network is connected. */
    public boolean isConnected() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
