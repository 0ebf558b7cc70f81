package animation;

import android.view.View;

/**
 * Sets up a view's own property animation: animate(view).scale(from, to).duration(ms).delay(ms).
 * The view's animator starts by itself on the next frame, so there is no start call.
 */
public final class ViewAnimator {

    private final View view;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /** Sets the view's scale to from and animates it to to. */
    public ViewAnimator scale(float from, float to) {
        view.setScaleX(from);
        view.setScaleY(from);
        view.animate().scaleX(to).scaleY(to);
        return this;
    }

    public ViewAnimator duration(long millis) {
        view.animate().setDuration(millis);
        return this;
    }

    public ViewAnimator delay(long millis) {
        view.animate().setStartDelay(millis);
        return this;
    }

    public ViewAnimator startDelay(long millis) {
        return delay(millis);
    }
}
