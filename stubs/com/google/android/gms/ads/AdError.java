// Stand-in for the Google Mobile Ads SDK's AdError: why a full-screen ad did not show.
package com.google.android.gms.ads;

public class AdError {
    public AdError(String message) {
    }
}
