// Stand-in for the consent library's setup of the consent form. The form's wording and options are
// not drawn here (showDialog records the non-personal choice), so the settings are only accepted.
package consent;

public class ConsentSetup {

    public ConsentSetup(AdNetworks... networks) {
    }

    public ConsentSetup withCheckSource(ConsentCheckSource source) {
        return this;
    }

    public ConsentSetup withPrivacyPolicy(String url) {
        return this;
    }

    public ConsentSetup withPublisherIds(String... publisherIds) {
        return this;
    }

    public ConsentSetup withNonPersonalChoice(boolean show) {
        return this;
    }

    public ConsentSetup withDeclineChoice(boolean show) {
        return this;
    }

    public ConsentSetup withConfirmationStep(boolean show) {
        return this;
    }

    public ConsentSetup withCompactText(boolean compact) {
        return this;
    }
}
