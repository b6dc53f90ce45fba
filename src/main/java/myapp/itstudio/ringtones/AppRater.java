/*
 * app_launched is meant to run on every launch. It raises a stored launch counter, stamps the
 * first launch time once, and calls showRateDialog when both the launch and day thresholds are
 * met. showRateDialog is handed the same preferences, so its buttons write the dontshowagain flag
 * that app_launched reads first. Nothing resets the counter, so after "Later" every following
 * launch past the thresholds shows the dialog again.
 */
package myapp.itstudio.ringtones;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a rating once the app has been opened often enough over enough days. Launches and the
 * first launch's time are counted in the "apprater" preferences; "No, Thanks" and "Rate Now" stop
 * the question for good, "Later" asks again on a later launch.
 */
public class AppRater {

    /**
     * Three days is 259,200,000 ms in the check in app_launched.
     */
    static final int DAYS_UNTIL_PROMPT = 3;
    static final int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once the user has rated or declined, nothing more is counted or written.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The stored count starts at 0, so the first launch stores 1 and the seventh reaches
        // LAUNCHES_UNTIL_PROMPT.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 means no time is stored yet; the first launch's time is written once and never
        // updated.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        // commit writes synchronously, so the new count is stored before the dialog can appear.
        editor.commit();
        // Both conditions must hold: ten launches within two days don't prompt, and neither do two
        // launches a week apart; the 24L makes the millisecond product a long.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            showRateDialog(context, prefs);
        }
    }

    static void showRateDialog(final Context context, final SharedPreferences prefs) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // The flag is set before leaving for the store, so the question does not come
                    // back.
                    case DialogInterface.BUTTON_POSITIVE:
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        try {
                            // Opens a store app through the market scheme; when no app handles it,
                            // the store's web page for the same package opens instead.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en")));
                        }
                        break;
                    // The neutral "Later" button has no case here, so it only closes the dialog.
                    case DialogInterface.BUTTON_NEGATIVE:
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                        break;
                }
            }
        };
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate Now", dialogClickListener)
                .setNeutralButton("Later", dialogClickListener)
                .setNegativeButton("No, Thanks", dialogClickListener)
                .show();
    }
}
