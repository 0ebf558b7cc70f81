// Stand-in for the ad library's AdManager (banners and interstitials). No ad is ever available:
// every full-screen call reports onAdFailedToShowFullScreenContent at once, and banners show
// nothing.
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void showInterstitial(FullScreenContentCallback callback, Activity activity) {
        callback.onAdFailedToShowFullScreenContent(new AdError("No ad available"));
    }

    public void showFullScreenAd(FullScreenContentCallback callback, Activity activity) {
        callback.onAdFailedToShowFullScreenContent(new AdError("No ad available"));
    }

    public void loadBanner(Activity activity, ViewGroup container) {
    }

    public void loadBanner(Activity activity, ViewGroup container, int bannerType) {
    }

    public void loadFallbackBanner(ViewGroup container) {
    }

    public void hideBanner(ViewGroup container) {
        container.setVisibility(View.GONE);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
