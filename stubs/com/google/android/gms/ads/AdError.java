// Stand-in for the Google Mobile Ads SDK's AdError: why a full-screen ad did not show.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
