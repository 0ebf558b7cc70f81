/*
 * Checks how ActivityForW reacts to remote config values read from the properties file that the
 * "remoteconfig.file" system property names. setUp writes the sample status folder, registers the
 * host providers, stores the Statuses tree URI in the app's preferences, and fetches once from an
 * empty file. Each test that wants values points the property at its own file before calling
 * open(), which builds the activity and drains the main looper. tearDown clears the property so no
 * test inherits another's file.
 */
package com.app.statussaverforwhatsapp;

import static com.app.statussaverforwhatsapp.StartApp.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.statussaverforwhatsapp.activities.SettingsActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        File root = tmp.newFolder();
        StartApp.writeSampleFolder(root);
        StartApp.registerHost(root);
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the folder URI is stored before any activity is built
        // in this test.
        app.getSharedPreferences("StatusSaverAppEs", Context.MODE_PRIVATE).edit()
                .putString("STATUSES_DIRECTORY", StartApp.treeUri(StartApp.STATUSES).toString()).commit();
        // The singleton outlives tests: an empty fetch clears earlier values, as in a fresh process.
        useFile(tmp.newFile());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // With the property cleared right after the empty fetch, a test that sets no file runs
        // with no file at all, as withoutFileDefaultsHold needs.
        System.clearProperty("remoteconfig.file");
    }

    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.file");
    }

    /**
     * Only sets the property; nothing reads the file until a fetch runs.
     */
    private static void useFile(File file) {
        System.setProperty("remoteconfig.file", file.getAbsolutePath());
    }

    /**
     * Builds ActivityForW with the comeFromSplashActivity extra and runs it to resumed through
     * setup(). settle() then runs work posted to the main looper, so a dialog shown from a posted
     * task exists before the test looks for it.
     */
    private static ActivityForW open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityForW.class)
                .putExtra("comeFromSplashActivity", true);
        ActivityForW main = Robolectric.buildActivity(ActivityForW.class, intent).setup().get();
        StartApp.settle();
        return main;
    }

    @Test
    public void samplePopupShowsDescriptionAndUpdateOpensLink() throws Exception {
        // The path is relative, so it resolves against the working directory the tests run in.
        useFile(new File("stubs/remote_config.properties"));
        ActivityForW main = open();
        AlertDialog popup = latestDialog();
        assertTrue(popup.isShowing());
        assertEquals("A new version is available with faster loading and small fixes.",
                ((TextView) popup.findViewById(R.id.text_description)).getText().toString());
        // The update button is expected to start an ACTION_VIEW intent whose data is the link from
        // the sample file.
        popup.findViewById(R.id.btn_update).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://studio.example/update", link.getDataString());
    }

    @Test
    public void withoutFileDefaultsHold() throws Exception {
        ActivityForW main = open();
        // No dialog was created at all, so with no file the popup stays off.
        assertNull(ShadowDialog.getLatestDialog());
        // The getters return strings, so the defaults are compared as "true", "admob" and "false".
        assertEquals("true", main.getAdsEnabled());
        assertEquals("admob", main.getAdsType());
        assertEquals("false", main.getPopupEnabled());
    }

    @Test
    public void adsOffSendsShareAndSettingsStraightOn() throws Exception {
        File file = tmp.newFile("ads_off.properties");
        // With ads on, "facebook" would start neither: only the ads-off branch reaches them.
        Files.write(file.toPath(), "enable_ads=false\nads_type=facebook\n".getBytes());
        useFile(file);
        ActivityForW main = open();
        // With ads off, tapping share starts a chooser at once, and tapping settings opens
        // SettingsActivity.
        shadowOf(main).clickMenuItem(R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
