package zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that pinch-zooms its image (1x to 4x) when zoomable. Single-finger touches go to
 * the view as usual, so taps still reach its click listener; the pager's page transformer owns
 * the view's own scale, so zooming works on the image matrix.
 */
public class ZoomableImageView extends AppCompatImageView {

    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private boolean zoomable;
    private boolean pinching;
    private float scale = 1f;

    public ZoomableImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    private void zoom(float factor, float focusX, float focusY) {
        float next = Math.max(1f, Math.min(4f, scale * factor));
        if (next == 1f) {
            // Back at 1x the image is fitted again.
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            if (getScaleType() != ScaleType.MATRIX) {
                matrix.set(getImageMatrix());
                setScaleType(ScaleType.MATRIX);
            }
            matrix.postScale(next / scale, next / scale, focusX, focusY);
            setImageMatrix(matrix);
        }
        scale = next;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 && !pinching) {
            // A second finger makes the gesture a pinch: the pager stops intercepting it and the
            // click that the first finger began is cancelled.
            pinching = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!pinching) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pinching = false;
        }
        return true;
    }
}
