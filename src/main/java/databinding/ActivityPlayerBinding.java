package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that DataBinderMapperImpl builds for activity_player. */
public class ActivityPlayerBinding extends VideoPlayerActivityBinding {
    public ActivityPlayerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
