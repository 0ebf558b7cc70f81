package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that DataBinderMapperImpl builds for settings_activity. */
public class SettingsActivityBinding2 extends SettingsActivityBinding {
    public SettingsActivityBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
