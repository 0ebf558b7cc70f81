// Stand-in for the Google Mobile Ads SDK's AdRequest: a banner request, never served.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    /** Stand-in for AdRequest.Builder: takes the network extras and builds the request. */
    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
