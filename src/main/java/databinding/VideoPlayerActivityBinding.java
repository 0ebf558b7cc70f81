/*
 * Holds the plain player screen's platform VideoView and ad frame, found by id under a root of any
 * type. ActivityPlayerBinding is the concrete subclass built by Bindings.inflate for
 * activity_player.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.statussaverforwhatsapp.R;

/** Views of activity_player (layout-v15; the plain video player). */
public abstract class VideoPlayerActivityBinding extends ViewDataBinding {
    public final VideoView videoView;
    public final FrameLayout adContainer;

    protected VideoPlayerActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById searches the root and all its descendants, so these ids may sit at any
        // depth of the layout.
        videoView = root.findViewById(R.id.video_view);
        adContainer = root.findViewById(R.id.ad_container);
    }

    public static VideoPlayerActivityBinding inflate(LayoutInflater inflater) {
        return Bindings.inflate(inflater, R.layout.activity_player);
    }
}
