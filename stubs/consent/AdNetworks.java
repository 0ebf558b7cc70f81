// Stand-in for the consent library's ad networks that a consent form names.
package consent;

public enum AdNetworks {
    FIRST_NETWORK, SECOND_NETWORK, THIRD_NETWORK, FOURTH_NETWORK, FIFTH_NETWORK, SIXTH_NETWORK
}
