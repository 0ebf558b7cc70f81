/*
 * Static helpers for an Android app: rate and feedback dialogs, feedback email composition, a
 * wrapper over the default SharedPreferences, adaptive banner ad loading, a reflective storage
 * volume lookup, a permission check and a styled snackbar. In the rate flow, showRateDialog wires
 * its buttons to onRateSubmit and onNeverShowAgain. A high rating opens the store page, and a low
 * nonzero rating opens showFeedbackDialog, whose submit ends in sendFeedbackEmailWithMessage.
 * onNeverShowAgain stores the "dont_show_rate_dialog_again" flag that RateDialogHelper reads
 * before prompting. Only hasStoragePermission uses the instance's Context; every other member is
 * static and receives its Context or Activity as a parameter.
 */
package app.dialogs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.app.statussaverforwhatsapp.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import animation.ViewAnimator;
import consent.ConsentManager;

public class AppDialogs {

    /**
     * Evaluated once, when the class is initialized, from the primary external storage directory;
     * it is public and non-final, so any caller can overwrite it.
     */
    public static String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Read only by hasStoragePermission.
     */
    private final Context context;
    public static String logTag = "Wapp_Log: ";
    public static boolean loggingEnabled = false;
    public AppDialogs(Context context) {
        this.context = context;
    }
    /**
     * Builds a one-line summary of OS release, brand, model and manufacturer joined by "// "
     * separators; getStoragePath attaches it to Crashlytics whenever its reflective lookup throws.
     */
    public static String getDeviceInfo() {
        return "Device OS version: " + Build.VERSION.RELEASE +
                "// Device Brand: " + Build.BRAND +
                "// Device Model: " + Build.MODEL +
                "// Device Manufacturer: " + Build.MANUFACTURER;
    }
    /**
     * Converts the default display width from pixels to density-independent units, because the
     * adaptive banner API takes a width in dp; for example, 1080 px at density 2.75 gives 392.7,
     * which the int cast truncates to 392.
     */
    public static AdSize getAdSize(@NonNull Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
    /**
     * Returns defaultValue when the key was never written; package-private so RateDialogHelper can
     * read its counters.
     */
    static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    static long getPrefLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    /**
     * Walks the StorageManager volume list through reflection on StorageVolume's getPath and
     * isRemovable, and returns the first non-null path whose removable flag equals is_removable.
     * If no volume matches, or one of the four caught reflection exceptions is thrown, it returns
     * the literal "Empty" instead of null, so callers must compare against that string.
     */
    @NonNull
    public static String getStoragePath(@NonNull Context context, boolean is_removable) {

        Method mMethodGetPath;
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager != null ? mStorageManager.getClass().getMethod("getVolumeList") : null;
            mMethodGetPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            // The volume list comes back as a plain Object; Array.getLength and Array.get below
            // read it without needing its element type at compile time.
            Object result = getVolumeList.invoke(mStorageManager);

            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) mMethodGetPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);

                // For example, with is_removable false, the first non-removable volume that
                // reports a path wins; volumes with a null path are skipped and the loop
                // continues.
                if (is_removable == removable) {
                    if (path != null) {
                        return path;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // Each catch writes the same device-details key plus a key named after the exception
            // type; setCustomKey replaces earlier values, so only the latest failure of each type
            // is kept.
            FirebaseCrashlytics.getInstance().setCustomKey("Device_Details", getDeviceInfo());
            FirebaseCrashlytics.getInstance().setCustomKey("ClassNotFound", e.toString());
        } catch (InvocationTargetException e) {
            FirebaseCrashlytics.getInstance().setCustomKey("Device_Details", getDeviceInfo());
            FirebaseCrashlytics.getInstance().setCustomKey("InvocationTarget", e.toString());
        } catch (NoSuchMethodException e) {
            FirebaseCrashlytics.getInstance().setCustomKey("Device_Details", getDeviceInfo());
            FirebaseCrashlytics.getInstance().setCustomKey("NoSuchMethod", e.toString());
        } catch (IllegalAccessException e) {
            FirebaseCrashlytics.getInstance().setCustomKey("Device_Details", getDeviceInfo());
            FirebaseCrashlytics.getInstance().setCustomKey("IllegalAccess", e.toString());
        }
        return "Empty";
    }

    /**
     * All preference helpers read and write the app's default SharedPreferences, so every key here
     * lives in that one store.
     */
    static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void setPrefBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // getPrefs read right after sees the new value.
        editor.apply();
    }

    static void setPrefLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Looks up the app's versionName, then builds an ACTION_SEND intent typed message/rfc822 so
     * the chooser offers mail apps. The mail goes to the feedback_mail resource, and its body
     * holds a divider, device and app details, and a trailing "feedback : " label for the user to
     * write after. With no handling app a toast is shown; if the package lookup fails, only a
     * Crashlytics key is set and no mail is started.
     */
    private static void sendFeedbackEmail(@NonNull Activity activity) {
        String versionName;
        PackageInfo packageInfo;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getResources().getString(R.string.feedback_mail)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " + activity.getResources().getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n----------------------------------\n Device OS: Android" +
                    " \n Device OS version: " + Build.VERSION.RELEASE + "\n App Version: " + versionName +
                    "\n Device Brand: " + Build.BRAND + "\n Device Model: " + Build.MODEL +
                    "\n Device Manufacturer: " + Build.MANUFACTURER + "\nfeedback : ");

            try {
                activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            FirebaseCrashlytics.getInstance().setCustomKey("PckManager_NameNotFound", e.toString());
        }
    }

    /**
     * Same as sendFeedbackEmail, but the given text follows the "feedback : " label; if the
     * package lookup fails, nothing is started and nothing is reported.
     */
    private static void sendFeedbackEmailWithMessage(@NonNull Activity activity, String editable) {
        String versionName;
        PackageInfo packageInfo;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getResources().getString(R.string.feedback_mail)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " + activity.getResources().getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n----------------------------------\n Device OS: Android" +
                    " \n Device OS version: " + Build.VERSION.RELEASE + "\n App Version: " + versionName +
                    "\n Device Brand: " + Build.BRAND + "\n Device Model: " + Build.MODEL +
                    "\n Device Manufacturer: " + Build.MANUFACTURER + "\nfeedback : " + editable);

            try {
                activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * From Android 10 (Q) only READ_EXTERNAL_STORAGE has to be granted; on older versions both
     * READ and WRITE must be granted for a true result.
     */
    public boolean hasStoragePermission() {
        boolean hasStoragePermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            hasStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return hasStoragePermission;
    }
    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }
    /**
     * Dismisses first, then mails only when the text is non-empty, so an empty submit just closes
     * the dialog; whitespace-only text is not empty and is still sent.
     */
    private static void onFeedbackSubmit(AlertDialog dialog, EditText edt_feedback, Activity activity, View view) {
        dialog.dismiss();
        if (!TextUtils.isEmpty(edt_feedback.getText().toString())) {
            sendFeedbackEmailWithMessage(activity, edt_feedback.getText().toString());
        }
    }
    /**
     * When prompt is true, a rating of 4 or more opens the store listing through a market URI,
     * falling back to the api_play_store web URL when no app handles that URI, and then dismisses.
     * Exactly 0 shows a toast and leaves the dialog open. Anything above 0 and below 4, such as
     * 2.5, opens the feedback dialog while the rate dialog stays shown. When prompt is false, the
     * rating is ignored and a feedback email with an empty message is composed.
     */
    private static void onRateSubmit(boolean prompt, RatingBar ratingBar, Activity activity, AlertDialog dialog, View view) {
        if (prompt) {
            if (ratingBar.getRating() >= 4) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.app.statussaverforwhatsapp")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            activity.getString(R.string.api_play_store))));
                }
                dialog.dismiss();
            } else if (ratingBar.getRating() == 0) {
                Toast.makeText(activity, activity.getString(R.string.dialogmessage), Toast.LENGTH_LONG).show();
            } else {
                showFeedbackDialog(activity);
            }
        } else {
            sendFeedbackEmail(activity);
            dialog.dismiss();
        }
    }
    /**
     * Sets the flag that makes RateDialogHelper.checkAndShowRateDialog return at once on later
     * calls, before it counts the launch.
     */
    private static void onNeverShowAgain(Activity activity, AlertDialog dialog, View view) {
        setPrefBoolean(activity, "dont_show_rate_dialog_again", true);
        dialog.dismiss();
    }
    /**
     * Gives the AdView an adaptive anchored size, inserts it at index 0 of the container, then
     * sets its layout height to the size's pixel height; addView supplies the layout params that
     * the height assignment writes to, so the insert must come first. The request carries an npa=1
     * extra for the AdMob adapter, which asks for non-personalized ads, whenever ConsentManager
     * reports that personalized ads may not be shown.
     */
    public static void loadBannerAd(Activity activity, ViewGroup rl_med_ADS, AdView bannerAd) {
        AdSize adSize = getAdSize(activity);
        bannerAd.setAdSize(adSize);
        bannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        rl_med_ADS.addView(bannerAd, 0);
        int height = adSize.getHeightInPixels(activity);
        bannerAd.getLayoutParams().height = height;
        // load ad
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!ConsentManager.getInstance().canShowPersonalizedAds()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        bannerAd.loadAd(builder.build());
    }
    /**
     * Inflates feed_dialogo with no parent, which is why the inflate lint warning is suppressed,
     * and builds a dialog whose cancel button dismisses and whose submit goes to onFeedbackSubmit.
     * The dialog is shown only if the activity is not finishing; the listeners are attached in
     * either case.
     */
    public static void showFeedbackDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.feed_dialogo, null);
        builder.setView(view);

        EditText edt_feedback = view.findViewById(R.id.edt_feedback);
        TextView btn_submit = view.findViewById(R.id.btn_submit);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);

        AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        if (window != null) {
            // Set before show so the dialog's entry uses this animation style.
            window.getAttributes().windowAnimations = R.style.DialogAnimationTheme;
        }

        ViewAnimator
                .animate(btn_submit)
                .scale(0, 0.89f)
                .delay(50)
                .duration(125);

        if (window != null) {
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        if (!activity.isFinishing()) {
            dialog.show();
        }

        btn_cancel.setOnClickListener(view1 -> dismissDialog(dialog, view1));
        btn_submit.setOnClickListener(view1 -> onFeedbackSubmit(dialog, edt_feedback, activity, view1));
    }

    /**
     * Builds the rating dialog and passes prompt through to onRateSubmit; RateDialogHelper calls
     * this with prompt true. The "no" button stores the never-show-again flag, and the dialog is
     * shown only while the activity is not finishing.
     */
    public static void showRateDialog(Activity activity, final boolean prompt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.rate_dialogo, null);
        builder.setView(view);

        RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        TextView btn_submit = view.findViewById(R.id.btn_submit);
        TextView btn_no = view.findViewById(R.id.tv_no);

        ViewAnimator
                .animate(btn_submit)
                .scale(0, 0.89f)
                .delay(50)
                .duration(125);

        AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.getAttributes().windowAnimations = R.style.DialogAnimationTheme;
        }

        if (!activity.isFinishing()) {
            dialog.show();
        }

        btn_submit.setOnClickListener(view1 -> onRateSubmit(prompt, ratingBar, activity, dialog, view1));
        btn_no.setOnClickListener(view1 -> onNeverShowAgain(activity, dialog, view1));
    }
    /**
     * message is a string resource id. The snackbar's background is recolored, and the Material
     * snackbar_text view inside it is found so its text can turn white and the ic_done icon can be
     * placed on its right side.
     */
    public static void showSnackbar(Context context, View view, int message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        TextView snackbar_txt = snackbarView.findViewById(R.id.snackbar_text);
        snackbar_txt.setTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
        snackbar.show();
    }
}
