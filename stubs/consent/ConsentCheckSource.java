// Stand-in for the consent library's source of the EEA location check.
package consent;

public enum ConsentCheckSource {
    INTERNET
}
