/*
 * Static helpers that write debug, error and verbose messages to the Android log, all under the
 * one TAG constant.
 */
package br.com.velranor.framework.logging;

import android.util.Log;

/**
 * Logger do aplicativo: escreve no log do Android sob uma única tag.
 */
public class Timber {
    private static final String TAG = "Velranor";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void v(String message) {
        Log.v(TAG, message);
    }
}
