/*
 * Holds the main screen's views. The root view itself is the drawer, cast to DrawerLayout, while
 * the toolbar, tabs, pager, ad frame and navigation view are looked up by id beneath it. Because
 * the class is abstract, it is only built as ActivityMainBindingImpl, which the app's mapper
 * creates through Bindings.inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.statussaverforwhatsapp.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

/** Views of activity_main (the main screen); its root is the drawer. */
public abstract class ActivityMainBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;
    public final Toolbar toolbar;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final FrameLayout adView;
    public final NavigationView navigationView;

    protected ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // This cast throws ClassCastException if activity_main's root element is not a
        // DrawerLayout.
        drawerLayout = (DrawerLayout) root;
        toolbar = root.findViewById(R.id.toolbar);
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.view_pager);
        adView = root.findViewById(R.id.ad_view);
        navigationView = root.findViewById(R.id.navigation_view);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return Bindings.inflate(inflater, R.layout.activity_main);
    }
}
