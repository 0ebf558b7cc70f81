package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.statussaverforwhatsapp.R;

/** settings_activity; SettingsActivity finds its views by id, so only the root is bound. */
public abstract class SettingsActivityBinding extends ViewDataBinding {
    protected SettingsActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static SettingsActivityBinding inflate(LayoutInflater inflater) {
        return Bindings.inflate(inflater, R.layout.settings_activity);
    }
}
