// Stand-in for RateThisApp (not served by any registry here): counts the app's starts and, once
// enough starts and days have passed, asks for a rating on the app's store page.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {
    private static final String PREFERENCES = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final int MIN_LAUNCH_TIMES = 10;
    private static final long MIN_DAYS_MILLIS = 7L * 24 * 60 * 60 * 1000;

    public static void onStart(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (!preferences.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, preferences.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply();
    }

    /**
     * Returns nothing and needs both 10 starts and 7 days, unlike the library, which returns
     * whether it showed the dialog and shows it when either is met.
     */
    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        long installDate = preferences.getLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        if (preferences.getBoolean(KEY_OPT_OUT, false)
                || preferences.getInt(KEY_LAUNCH_TIMES, 0) < MIN_LAUNCH_TIMES
                || System.currentTimeMillis() - installDate < MIN_DAYS_MILLIS) {
            return;
        }
        // Fixed Portuguese texts here, where the library takes its texts from string resources.
        new AlertDialog.Builder(context)
                .setTitle("Avalie o aplicativo")
                .setMessage("Se você gosta do aplicativo, deixe sua avaliação na loja. Obrigado!")
                .setPositiveButton("Avaliar agora", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_OPT_OUT, true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Mais tarde", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
                                .putInt(KEY_LAUNCH_TIMES, 0).apply();
                    }
                })
                .setNegativeButton("Não, obrigado", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                })
                .show();
    }
}
