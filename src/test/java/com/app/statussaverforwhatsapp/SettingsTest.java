/*
 * Checks the items of SettingsActivity's preference screen. open() stores the EEA flag under
 * "estaEnEea" in the "StatusSaverAppEs" preferences, then builds the activity. pref() looks a
 * preference up by key in the SettingsFragment hosted in R.id.settings. next() pops the next
 * started intent. linksOpen covers the about, privacy and more-apps items, including the web
 * fallback when no store app is present. euConsent covers the consent item inside and outside the
 * EEA.
 */
package com.app.statussaverforwhatsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;

import com.app.statussaverforwhatsapp.activities.AboutActivity;
import com.app.statussaverforwhatsapp.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import consent.ConsentManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Replaced on each open(); pref(), next() and snackbar() always use the latest activity.
     */
    SettingsActivity settings;

    /**
     * The flag is committed before the activity is built, so the screen it builds sees the new
     * value.
     */
    void open(boolean eea) {
        RuntimeEnvironment.getApplication().getSharedPreferences("StatusSaverAppEs", 0).edit()
                .putBoolean("estaEnEea", eea).commit();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    Preference pref(String key) {
        return ((SettingsActivity.SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings)).findPreference(key);
    }

    /**
     * Each call removes one intent from the shadow's queue, so calls must follow the clicks in the
     * same order.
     */
    Intent next() {
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void linksOpen() {
        open(false);
        pref("key_about").performClick();
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
        pref("privacy_policy").performClick();
        assertEquals("https://studio.example/privacy_policy.html", next().getDataString());
        // Without activity checks, the market intent is recorded as started even though no app
        // handles it.
        pref("key_efigeniaapps").performClick();
        assertEquals("market://search?q=SampleStudio", next().getDataString());

        // No store app: only a browser handles the web search.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=SampleStudio"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only this web intent gets a handler, so the market intent now has none, and the click
        // yields the web search URL instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        pref("key_efigeniaapps").performClick();
        assertEquals(web.getDataString(), next().getDataString());
    }

    /**
     * Idles the main looper so the snackbar is attached, then reads its text from inside
     * coordinator2.
     */
    String snackbar() {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup coordinator = settings.findViewById(R.id.coordinator2);
        return ((TextView) coordinator.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void euConsent() {
        Context app = RuntimeEnvironment.getApplication();
        ConsentManager consent = ConsentManager.getInstance();
        // The manager is initialised first, then the stored "PERSONAL_CONSENT" type makes
        // canShowPersonalizedAds true before either screen opens.
        consent.init(app);
        app.getSharedPreferences("consent", 0).edit().putString("consent_type", "PERSONAL_CONSENT").commit();

        // Outside the EEA, a click leaves the stored consent unchanged.
        open(false);
        Preference notEea = pref("key_eu_consent");
        notEea.performClick();
        assertTrue(consent.canShowPersonalizedAds());
        // The item is disabled, so only its handler itself shows the snackbar.
        notEea.getOnPreferenceClickListener().onPreferenceClick(notEea);
        assertEquals(app.getString(R.string.usuarios_eea), snackbar());
        assertTrue(consent.canShowPersonalizedAds());

        // Inside the EEA, a click resets consent: the snackbar shows consent_reset and
        // personalised ads turn off.
        open(true);
        pref("key_eu_consent").performClick();
        assertEquals(app.getString(R.string.consent_reset), snackbar());
        assertFalse(consent.canShowPersonalizedAds());
    }
}
