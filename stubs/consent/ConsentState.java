// Stand-in for the consent library's consent state: the choice that was made.
package consent;

public class ConsentState {
    private final ConsentType consent;

    public ConsentState(ConsentType consent) {
        this.consent = consent;
    }

    public ConsentType getConsent() {
        return consent;
    }
}
