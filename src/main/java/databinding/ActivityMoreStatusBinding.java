/*
 * Holds the more-status screen's toolbar, tab bar, pager and ad frame, each looked up by id under
 * the root. Unlike the gallery and main bindings, it makes no cast on the root, so any root layout
 * type works. MasEstadosBinding is the concrete type that Bindings.inflate builds for mas_estados.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.app.statussaverforwhatsapp.R;
import com.google.android.material.tabs.TabLayout;

/** Views of mas_estados (the more-status screen). */
public abstract class ActivityMoreStatusBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final TabLayout tabs;
    public final ViewPager viewPager;
    public final FrameLayout adContainer;

    protected ActivityMoreStatusBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        tabs = root.findViewById(R.id.tabs);
        viewPager = root.findViewById(R.id.view_pager);
        adContainer = root.findViewById(R.id.ad_container);
    }

    public static ActivityMoreStatusBinding inflate(LayoutInflater inflater) {
        return Bindings.inflate(inflater, R.layout.mas_estados);
    }
}
