package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.app.statussaverforwhatsapp.DataBinderMapperImpl;

/** The one inflate path of the screens' bindings. */
final class Bindings {
    private Bindings() {
    }

    /**
     * Inflates the layout without a parent and builds its binding through the app's mapper, which
     * checks the root's layout tag.
     */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId) {
        View root = inflater.inflate(layoutId, null, false);
        return (T) new DataBinderMapperImpl().getDataBinder(null, root, layoutId);
    }
}
