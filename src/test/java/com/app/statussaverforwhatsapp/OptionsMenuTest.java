/*
 * Drives the main screen's options menu: how the rate dialog reacts to the number of stars, the
 * tv_no choice that stops later rate prompts, sharing the app and opening settings.
 */
package com.app.statussaverforwhatsapp;

import static com.app.statussaverforwhatsapp.StartApp.latestDialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.app.statussaverforwhatsapp.activities.SettingsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.RateDialogHelper;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    ActivityForW main;

    @Before
    public void setUp() {
        StartApp.registerHost(storage.getRoot());
        main = Robolectric.buildActivity(ActivityForW.class).setup().get();
    }

    /**
     * Sets the rating on the current dialog and presses submit, returning that dialog so callers
     * can check whether it stayed open.
     */
    AlertDialog rate(int stars) {
        AlertDialog dialog = latestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.findViewById(R.id.btn_submit).performClick();
        return dialog;
    }

    @Test
    public void rateDialogFollowsTheStars() {
        shadowOf(main).clickMenuItem(R.id.menu_rate);
        // Submitting with zero stars keeps the same dialog and only shows the dialogmessage toast.
        AlertDialog dialog = rate(0);
        assertEquals(main.getString(R.string.dialogmessage), ShadowToast.getTextOfLatestToast());
        assertSame(dialog, latestDialog());

        // Three stars open a second dialog with a feedback field on top of the first, which stays
        // shown, and nothing is started.
        rate(3);
        assertNotSame(dialog, latestDialog());
        assertNotNull(latestDialog().findViewById(R.id.edt_feedback));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(main).clickMenuItem(R.id.menu_rate);
        // Four stars start an intent for this package's store details page and close the dialog.
        dialog = rate(4);
        assertEquals("market://details?id=com.app.statussaverforwhatsapp",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noMeansNeverAgain() {
        shadowOf(main).clickMenuItem(R.id.menu_rate);
        AlertDialog dialog = latestDialog();
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());
        // Launch count and age that would prompt.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putLong("app_launch_count", 9).putLong("app_first_launch", 1).commit();
        // After tv_no, checkAndShowRateDialog leaves the latest dialog unchanged, so no new prompt
        // appears.
        RateDialogHelper.checkAndShowRateDialog(main);
        assertSame(dialog, latestDialog());
    }

    @Test
    public void shareAppAndSettings() {
        // Sharing goes through a chooser whose wrapped intent carries the app's store page address
        // as EXTRA_TEXT.
        shadowOf(main).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.app.statussaverforwhatsapp",
                share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
