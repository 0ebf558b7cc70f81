/*
 * Walks Splash, the launcher screen, through first launch. After a delay it shows an explanation
 * dialog, takes storage access, shows a choose-folder dialog and opens the document-tree picker. A
 * tree matching the statuses folder is stored as STATUSES_DIRECTORY and ActivityForW is started
 * while Splash finishes; a wrong tree asks again, and cancelling a dialog finishes Splash. Further
 * tests cover a denied permission, a stored consent answer and having no network.
 */
package com.app.statussaverforwhatsapp;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.app.statussaverforwhatsapp.StartApp.grantStorage;
import static com.app.statussaverforwhatsapp.StartApp.latestDialog;
import static com.app.statussaverforwhatsapp.StartApp.treeUri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * 1500 ms covers the splash delay; the first test shows nothing is up at 1400 ms.
     */
    private static Splash launch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    /**
     * Idling after the click runs whatever the button's handler posted to the main looper.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants storage from the explanation dialog and opens the picker from the choose-folder dialog. */
    private static Intent toPicker(Splash splash) {
        click(latestDialog(), BUTTON_POSITIVE);
        grantStorage(splash);
        shadowOf(Looper.getMainLooper()).idle();
        click(latestDialog(), BUTTON_POSITIVE);
        return shadowOf(splash).getNextStartedActivityForResult().intent;
    }

    private static void assertStartsMain(Activity activity) {
        assertEquals(ActivityForW.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void launchKeepsStatusesFolderAndNextLaunchGoesStraightToMain() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Splits the 1500 ms wait to pin the delay: no dialog at 1400 ms, and the dialog that
        // toPicker clicks first is up 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent picker = toPicker(splash);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(treeUri(StartApp.STATUSES)));
        assertStartsMain(splash);
        assertTrue(splash.isFinishing());
        assertEquals(treeUri(StartApp.STATUSES).toString(), prefs("StatusSaverAppEs").getString("STATUSES_DIRECTORY", ""));
        // With a network available the launch also records a consent_type in the consent
        // preferences.
        assertTrue(prefs("consent").contains("consent_type"));

        // A second Splash finds the stored folder and starts the main screen directly, with no new
        // dialog shown.
        int dialogs = ShadowDialog.getShownDialogs().size();
        assertStartsMain(launch());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void wrongFolderAsksAgainAndCancelFinishes() {
        Splash splash = launch();
        Intent picker = toPicker(splash);
        AlertDialog chooser = latestDialog();
        // A tree one level above the statuses folder is refused with a toast, no stored path and a
        // fresh choose-folder dialog with the same title.
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(treeUri("WhatsApp/Media")));
        assertEquals("Incorrect folder", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs("StatusSaverAppEs").getString("STATUSES_DIRECTORY", ""));
        AlertDialog again = latestDialog();
        assertNotSame(chooser, again);
        assertEquals(splash.getString(R.string.title_choose_whatsapp_folder),
                ((TextView) again.findViewById(R.id.titulo)).getText().toString());
        // The negative button of the repeated chooser finishes Splash.
        click(again, BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permissionCancelFinishesAndDenialToasts() {
        Splash cancelled = launch();
        // Cancelling the first explanation dialog finishes Splash straight away.
        click(latestDialog(), BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());

        Splash denied = launch();
        click(latestDialog(), BUTTON_POSITIVE);
        // The denial is delivered by calling the callback directly with request code 101; the app
        // shows its permission message and the dialog is no longer shown.
        denied.onRequestPermissionsResult(101, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(denied.getString(R.string.permissionmsg), ShadowToast.getTextOfLatestToast());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void declinedAdsStillMoveOnAfterTheTimer() {
        // commit writes synchronously, so the stored answer is present before Splash is built.
        prefs("consent").edit().putString("consent_type", "NO_CONSENT").commit();
        launch();
        // With an answer already stored, a dialog is still showing once the delay has passed.
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void offlineSkipsConsentAndStillReachesMain() {
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Splash splash = launch();
        Intent picker = toPicker(splash);
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(treeUri(StartApp.STATUSES)));
        assertStartsMain(splash);
        // Offline, no consent_type is written, yet the folder pick still reaches the main screen.
        assertFalse(prefs("consent").contains("consent_type"));
    }
}
