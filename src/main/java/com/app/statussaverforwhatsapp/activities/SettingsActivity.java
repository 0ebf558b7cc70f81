/*
 * Hosts the app's settings screen. The activity inflates its layout, places a SettingsFragment in
 * the R.id.settings container, and gives the toolbar an up arrow that finishes the activity. The
 * fragment loads its entries from R.xml.root_preferences and looks up five of them by key. It
 * wires each one to a click handler that opens the about screen, a privacy page in a browser, a
 * feedback dialog or a store search, or resets ad consent. The fragment keeps a reference to its
 * host activity, resolved in onAttach and onCreate, and uses it as the Context for dialogs,
 * snackbars and shared preferences.
 */
package com.app.statussaverforwhatsapp.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.app.statussaverforwhatsapp.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import databinding.SettingsActivityBinding;

import app.dialogs.AppDialogs;

import consent.ConsentManager;

public class SettingsActivity extends AppCompatActivity {
    /**
     * View binding inflated in onCreate; its root becomes the content view, which must happen
     * before the toolbar and fragment container can be found.
     */
    SettingsActivityBinding binding;

    /**
     * Static handle returned by getInstance; the fragment's ensureActivity falls back to it only
     * when no activity is attached.
     */
    @SuppressLint("StaticFieldLeak")
    public static SettingsActivity instance;



    // Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // replace rather than add means a recreated activity does not stack a second fragment over
        // the one the framework restores.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings, new SettingsFragment())
                .commit();

        // The toolbar must be installed as the action bar before getSupportActionBar returns it;
        // the null check below covers the case where no action bar is available.
        setSupportActionBar(findViewById(R.id.toolbar3));

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }



    // Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public static SettingsActivity getInstance() 
    {
        return instance;
    }



    // Preferences
    public static class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener{
        /**
         * Handle to the "StatusSaverAppEs" file, fetched again in onStart and onStop through the
         * host activity.
         */
        SharedPreferences preferences;
        /**
         * Host activity used as the Context by the handlers and lifecycle methods; set in onAttach
         * or ensureActivity and cleared in onDetach.
         */
        SettingsActivity settingsActivity;
        private String activityClassName;
        /**
         * Filled by findPreference in onCreate; each is null when its key is missing from the XML.
         */
        Preference aboutPreference, privacyPolicyPreference, feedbackPreference, moreAppsPreference, euConsentPreference;

        /**
         * Resolves settingsActivity only while it is still null. It first uses getActivity() when
         * the fragment is attached. Otherwise it uses the static instance, but only when
         * activityClassName equals the simple name "SettingsActivity". The cast assumes the host
         * is a SettingsActivity.
         */
        private void ensureActivity()
        {
            if (settingsActivity == null && getActivity() != null)
            {
                settingsActivity = (SettingsActivity) getActivity();
            }

            if (settingsActivity == null && getActivity() == null &&
                    activityClassName.equals(SettingsActivity.class.getSimpleName()))
            {
                settingsActivity = SettingsActivity.getInstance();
            }
        }



        // Handlers (OnPreferenceClick)
        // About screen
        private boolean openAbout(Preference preference) {
            Intent intent = new Intent(settingsActivity, AboutActivity.class);
            startActivity(intent);
            // Returning true tells the preference framework the click was consumed.
            return true;
        }

        // PrivacyPolicy in browser
        private boolean openPrivacyPolicy(Preference preference) 
        {
            // If no browser handles ACTION_VIEW, startActivity throws ActivityNotFoundException;
            // it is caught and printed, so the click is still reported as handled.
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/privacy_policy.html"));
                startActivity(browserIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Eu Consent
        private boolean resetConsent(Preference preference) 
        {
            // The enabled state was set in onCreate from the stored "estaEnEea" flag, so only that
            // case resets consent; otherwise a message is shown instead.
            if (euConsentPreference.isEnabled()) {

                ConsentManager consentManager = ConsentManager.getInstance();

                // Reset Consent
                consentManager.resetConsent();

                // The snackbar anchors to R.id.coordinator2 looked up in the host's layout, so
                // settingsActivity must be non-null here.
                AppDialogs.showSnackbar(settingsActivity, settingsActivity.findViewById(R.id.coordinator2), R.string.consent_reset);
                Log.d("SettingsActivity", "Consent Reiniciado");
            } else 
            {
                AppDialogs.showSnackbar(settingsActivity, settingsActivity.findViewById(R.id.coordinator2), R.string.usuarios_eea);
            }
            return true;
        }

        // Leave Feedback
        private boolean openFeedback(Preference preference) 
        {
            try {
                AppDialogs.showFeedbackDialog(settingsActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // More Aplications
        private boolean openMoreApps(Preference preference) 
        {
            try {

                // The market scheme opens the store app directly; the https form below is used
                // only when no app accepts it.
                Uri uri1 = Uri.parse("market://search?q=SampleStudio");
                Intent myAppLinkToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);

                // FLAG_ACTIVITY_NEW_DOCUMENT exists from API 21, so older devices get only
                // MULTIPLE_TASK and NO_HISTORY. NO_HISTORY removes the store screen from the back
                // stack once the user leaves it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    myAppLinkToMarket1.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                } else {
                    myAppLinkToMarket1.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                }


                // Only ActivityNotFoundException triggers the web fallback; any other failure,
                // including one from the fallback itself, reaches the outer catch.
                try {
                    startActivity(myAppLinkToMarket1);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=SampleStudio")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }


        // Lifecycle
        @Override
        public void onAttach(@NonNull Context context) 
        {
            // This runs before super.onAttach, so the reference is filled before the fragment's
            // onCreate reads shared preferences through it.
            if ((settingsActivity == null) && (context instanceof SettingsActivity))
            {
                settingsActivity = (SettingsActivity) getActivity();
            }

            ensureActivity();
            super.onAttach(context);
        }



        // Override
        @SuppressLint("MissingPermission")
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) 
        {
            super.onCreate(savedInstanceState);

            // Called again because the code below uses settingsActivity as the Context for
            // analytics and shared preferences; a null here would throw.
            ensureActivity();
            // The hierarchy is loaded here rather than in onCreatePreferences, so the
            // findPreference calls below can only succeed after this line.
            addPreferencesFromResource(R.xml.root_preferences);

            // Init
            aboutPreference = findPreference("key_about");
            privacyPolicyPreference = findPreference("privacy_policy");
            euConsentPreference = findPreference("key_eu_consent"); 
            feedbackPreference = findPreference("key_feedback");
            moreAppsPreference = findPreference("key_efigeniaapps");
            
            // Firebase Analytics
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(settingsActivity);

            // Shared Preferences
            preferences = settingsActivity.getSharedPreferences("StatusSaverAppEs", Context.MODE_PRIVATE);
            // -EEA
            Boolean estaEnEea = preferences.getBoolean("estaEnEea", false);
            // getBoolean defaults to false, so the consent entry stays disabled unless the flag
            // was stored as true.
            if (estaEnEea) {
                euConsentPreference.setEnabled(true);
            } else {
                euConsentPreference.setEnabled(false);
                Log.d("SettingsActivity", "Deshabilitado Showing Personalized ads");
            }

            // Click Listeners (Handlers)
            // About screen
            if (aboutPreference != null) {
                // Each method reference adapts a handler to OnPreferenceClickListener; the null
                // checks skip entries absent from the XML.
                aboutPreference.setOnPreferenceClickListener(this::openAbout);
            }
            // privacy_policy
            if (privacyPolicyPreference != null) {
                privacyPolicyPreference.setOnPreferenceClickListener(this::openPrivacyPolicy);
            }
            // -euConsent
            if (euConsentPreference != null) {
                euConsentPreference.setOnPreferenceClickListener(this::resetConsent);
            }
            // feedback
            if (feedbackPreference != null) {
                feedbackPreference.setOnPreferenceClickListener(this::openFeedback);
            }
            // more apps
            if (moreAppsPreference != null) {
                moreAppsPreference.setOnPreferenceClickListener(this::openMoreApps);
            }
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) 
        {

        }
        
        
        
        // SharedPreferences + Listener Lifecycle
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
        {

        }


        @Override
        public void onDetach() 
        {
            // Dropping the reference means the fragment does not hold the activity after
            // detaching; ensureActivity resolves it again on the next attach.
            settingsActivity = null;
            super.onDetach();
        }
        
        @Override
        public void onStart() 
        {
            // Registering in onStart and unregistering the same instance in onStop keeps the
            // listener paired across every start and stop cycle.
            preferences = settingsActivity.getSharedPreferences("StatusSaverAppEs", Context.MODE_PRIVATE);
            preferences.registerOnSharedPreferenceChangeListener(this);
            super.onStart();
        }

        @Override
        public void onStop() 
        {
            preferences = settingsActivity.getSharedPreferences("StatusSaverAppEs", Context.MODE_PRIVATE);
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onStop();
        }
    }
}
