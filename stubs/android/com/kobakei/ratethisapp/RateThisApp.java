// Stand-in for com.kobakei.ratethisapp.RateThisApp (Android-RateThisApp, not served). Counts the
// app's starts and remembers the first start in SharedPreferences ("RateThisApp"), and shows the
// rating dialog once the app has been started the configured number of times AND the configured
// number of days have passed since the first start (and since the user last chose "later").
// The dialog's buttons open the store page, opt out for good, or postpone (the count starts over).
package com.kobakei.ratethisapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

public class RateThisApp {

    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";
    private static final String KEY_ASK_LATER_DATE = "rta_ask_later_date";

    private static Config sConfig = new Config(7, 10);

    public static void init(Config config) {
        sConfig = config;
    }

    /** Call in the launcher activity's onStart: counts the start, remembers the first one. */
    public static void onStart(Context context) {
        SharedPreferences pref = prefs(context);
        SharedPreferences.Editor editor = pref.edit();
        if (pref.getLong(KEY_INSTALL_DATE, 0) == 0L) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /** Shows the dialog when the criteria are met; returns whether it was shown. */
    public static boolean showRateDialogIfNeeded(final Context context) {
        SharedPreferences pref = prefs(context);
        long threshold = TimeUnit.DAYS.toMillis(sConfig.criteriaInstallDays);
        long now = System.currentTimeMillis();
        if (pref.getBoolean(KEY_OPT_OUT, false)
                || pref.getInt(KEY_LAUNCH_TIMES, 0) < sConfig.criteriaLaunchTimes
                || now - pref.getLong(KEY_INSTALL_DATE, now) < threshold
                || now - pref.getLong(KEY_ASK_LATER_DATE, 0) < threshold) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle(sConfig.titleId)
                .setMessage(sConfig.messageId)
                .setPositiveButton(sConfig.yesButtonId, (dialog, which) -> {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                    prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
                })
                .setNegativeButton(sConfig.noButtonId,
                        (dialog, which) -> prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply())
                .setNeutralButton(sConfig.cancelButtonId, (dialog, which) -> prefs(context).edit()
                        .putInt(KEY_LAUNCH_TIMES, 0)
                        .putLong(KEY_ASK_LATER_DATE, System.currentTimeMillis())
                        .apply())
                .show();
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** When and with which texts (string resources) the dialog is shown. */
    public static class Config {
        private final int criteriaInstallDays;
        private final int criteriaLaunchTimes;
        private int titleId;
        private int messageId;
        private int yesButtonId;
        private int noButtonId;
        private int cancelButtonId;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }

        public void setTitle(int stringId) {
            this.titleId = stringId;
        }

        public void setMessage(int stringId) {
            this.messageId = stringId;
        }

        public void setYesButtonText(int stringId) {
            this.yesButtonId = stringId;
        }

        public void setNoButtonText(int stringId) {
            this.noButtonId = stringId;
        }

        public void setCancelButtonText(int stringId) {
            this.cancelButtonId = stringId;
        }
    }
}
