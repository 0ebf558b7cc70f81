// Stand-in for the consent library's consent choices.
package consent;

public enum ConsentType {
    NO_CONSENT(false),
    NON_PERSONAL_CONSENT_ONLY(false),
    PERSONAL_CONSENT(true),
    AUTOMATIC_PERSONAL_CONSENT(true);

    private final boolean personal;

    ConsentType(boolean personal) {
        this.personal = personal;
    }

    /** Whether this choice allows personalized ads. */
    public boolean isPersonal() {
        return personal;
    }
}
