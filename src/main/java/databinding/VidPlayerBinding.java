/*
 * Holds the video gallery's views. The root is cast to CoordinatorLayout, so galeria_videos needs
 * a coordinator root element, while the ExoPlayer PlayerView and the ad frame are found by id.
 * GaleriaVideosBinding is the concrete subclass that the mapper builds when inflate runs through
 * Bindings.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.statussaverforwhatsapp.R;
import com.google.android.exoplayer2.ui.PlayerView;

/** Views of galeria_videos (the video player); its root is the coordinator. */
public abstract class VidPlayerBinding extends ViewDataBinding {
    public final CoordinatorLayout coordinator;
    public final PlayerView playerView;
    public final FrameLayout adContainer;

    protected VidPlayerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        coordinator = (CoordinatorLayout) root;
        playerView = root.findViewById(R.id.player_view);
        adContainer = root.findViewById(R.id.ad_container);
    }

    public static VidPlayerBinding inflate(LayoutInflater inflater) {
        return Bindings.inflate(inflater, R.layout.galeria_videos);
    }
}
