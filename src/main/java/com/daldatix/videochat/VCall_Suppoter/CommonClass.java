package com.daldatix.videochat.VCall_Suppoter;

import android.content.Context;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.net.URISyntaxException;

/**
 * The shared loader and the address helpers every server call goes through.
 */
public class CommonClass {

    private static KProgressHUD loader;

    /**
     * One loader at a time: a new one replaces the one still showing.
     */
    public static void showLoader(Context context) {
        dismissLoader();
        loader = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .show();
    }

    public static void dismissLoader() {
        if (loader != null) {
            loader.dismiss();
            loader = null;
        }
    }

    /**
     * An HTTP address of the code, sent to the server named by the system property vcall.server
     * when it is set (its path kept), else unchanged.
     */
    public static String serverUrl(String address) {
        return redirect(address, System.getProperty("vcall.server"));
    }

    /**
     * The socket.io address, sent to the server named by the system property vcall.socket when it
     * is set, else unchanged.
     */
    public static String socketUrl(String address) {
        return redirect(address, System.getProperty("vcall.socket"));
    }

    /**
     * A new, not yet connected socket.io connection to the chat and matching server; each screen
     * has its own.
     */
    public static Socket newSocket() {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        try {
            return IO.socket(socketUrl("https://api.example:9002"), options);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String redirect(String address, String server) {
        if (server == null || server.isEmpty()) {
            return address;
        }
        return address.replaceFirst("^[a-zA-Z]+://[^/]+", server.replaceAll("/+$", ""));
    }
}
