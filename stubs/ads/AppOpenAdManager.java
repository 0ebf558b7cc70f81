// Stand-in for the ad library's app-open ad manager. No ad is ever available, so none shows.
package ads;

import android.app.Application;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenAdManager {

    public AppOpenAdManager(Application application) {
    }

    /** Reports at once that no ad could be shown. */
    public void showAd(FullScreenContentCallback callback) {
        callback.onAdFailedToShowFullScreenContent(new AdError("No ad available"));
    }

    public void showIfAvailable() {
    }
}
