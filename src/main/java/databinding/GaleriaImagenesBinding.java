package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding that DataBinderMapperImpl builds for galeria_imagenes. */
public class GaleriaImagenesBinding extends ActivityGaleriaBinding {
    public GaleriaImagenesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
