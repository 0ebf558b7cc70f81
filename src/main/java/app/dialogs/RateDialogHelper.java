/*
 * Decides on each call whether to show the rate prompt, using a launch count and the first-launch
 * time kept in default preferences through AppDialogs. Every call past the opt-out check
 * increments the count, so it is meant to run once per launch.
 */
package app.dialogs;

import android.app.Activity;

public class RateDialogHelper {
    public static int daysUntilPrompt = 5;
    public static int launchesUntilPrompt = 4;
    /**
     * Shows the dialog only when the count is at least 4 and 5 days have passed since the first
     * recorded launch. For example, a 4th call on day 6 shows it, while a 4th call on day 2 does
     * not. Every later call re-checks, so once both thresholds are passed, the dialog appears on
     * every call until the never-show flag is set.
     */
    public static void checkAndShowRateDialog(Activity activity) {
        if (AppDialogs.getPrefBoolean(activity, "dont_show_rate_dialog_again", false)) {
            return;
        }
        long appLaunchCount = AppDialogs.getPrefLong(activity, "app_launch_count", 0) + 1;
        AppDialogs.setPrefLong(activity, "app_launch_count", appLaunchCount);
        long appFirstLaunch = AppDialogs.getPrefLong(activity, "app_first_launch", 0);
        if (appFirstLaunch == 0) {
            appFirstLaunch = System.currentTimeMillis();
            AppDialogs.setPrefLong(activity, "app_first_launch", appFirstLaunch);
        }
        if (appLaunchCount >= launchesUntilPrompt) {
            // Five days are 432,000,000 ms; the long cast keeps the product in long arithmetic,
            // because from 25 days onward the result (2,160,000,000) would overflow int.
            if (System.currentTimeMillis() >= appFirstLaunch + ((long) daysUntilPrompt * 24 * 60 * 60 * 1000)) {
                AppDialogs.showRateDialog(activity, true);
            }
        }
    }
}
