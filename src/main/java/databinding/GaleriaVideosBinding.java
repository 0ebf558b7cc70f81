package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that DataBinderMapperImpl builds for galeria_videos. */
public class GaleriaVideosBinding extends VidPlayerBinding {
    public GaleriaVideosBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
