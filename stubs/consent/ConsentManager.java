// Stand-in for the consent library's ConsentManager. The chosen consent is kept in the app's
// SharedPreferences; the form is not drawn: showDialog records the non-personal choice.
package consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import consentrequest.ConsentRequestInfo;

public class ConsentManager {
    private static final ConsentManager INSTANCE = new ConsentManager();
    private static final String PREFS = "consent";
    private static final String KEY_CONSENT = "consent_type";

    /** Told of the consent; the activity given to checkConsent and showDialog implements it. */
    public interface Callback {
        void onConsentRequestNeeded(ConsentRequestInfo requestInfo);

        void onConsentStateChanged(ConsentState state, boolean readyToRequestAds);
    }

    private Context context;

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Reports the stored choice, or asks for one when none is stored. */
    public void checkConsent(Activity activity, ConsentSetup setup) {
        init(activity);
        ConsentType stored = storedConsent();
        if (stored != null) {
            ((Callback) activity).onConsentStateChanged(new ConsentState(stored), true);
        } else {
            ((Callback) activity).onConsentRequestNeeded(new ConsentRequestInfo(activity.getPackageName()));
        }
    }

    /** Records the non-personal choice and reports it. */
    public void showDialog(Activity activity, ConsentSetup setup, String requestData) {
        init(activity);
        prefs().edit().putString(KEY_CONSENT, ConsentType.NON_PERSONAL_CONSENT_ONLY.name()).apply();
        ((Callback) activity).onConsentStateChanged(new ConsentState(ConsentType.NON_PERSONAL_CONSENT_ONLY), true);
    }

    /** Forgets the stored choice, so the next check asks again. */
    public void resetConsent() {
        if (context != null) {
            prefs().edit().remove(KEY_CONSENT).apply();
        }
    }

    public boolean canShowPersonalizedAds() {
        ConsentType stored = context != null ? storedConsent() : null;
        return stored != null && stored.isPersonal();
    }

    private ConsentType storedConsent() {
        String name = prefs().getString(KEY_CONSENT, null);
        return name != null ? ConsentType.valueOf(name) : null;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
