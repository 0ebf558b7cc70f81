/*
 * Binds the about screen's layout. The constructor looks up the name and version TextViews by id
 * once, and inflate builds the whole binding through Bindings, which inflates without a parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.statussaverforwhatsapp.R;

/** Views of activity_about: the app's name and version. */
public class ActivityAboutBinding extends ViewDataBinding {
    public final TextView aboutName;
    public final TextView aboutVersion;

    public ActivityAboutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        aboutName = root.findViewById(R.id.about_name);
        aboutVersion = root.findViewById(R.id.about_version);
    }

    /**
     * AboutActivity passes the result's getRoot() to setContentView.
     */
    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        return Bindings.inflate(inflater, R.layout.activity_about);
    }
}
