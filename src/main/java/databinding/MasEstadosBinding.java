package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that DataBinderMapperImpl builds for mas_estados. */
public class MasEstadosBinding extends ActivityMoreStatusBinding {
    public MasEstadosBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
