/*
 * Holds the gallery screen's views. The root is cast to CoordinatorLayout, so galeria_imagenes
 * must have a coordinator as its root element or construction throws ClassCastException; the
 * pager, thumbnail strip and ad frame are looked up by id. The class is abstract, and
 * GaleriaImagenesBinding is the concrete type built through Bindings.inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.statussaverforwhatsapp.R;

/** Views of galeria_imagenes (the picture gallery); its root is the coordinator. */
public abstract class ActivityGaleriaBinding extends ViewDataBinding {
    public final CoordinatorLayout rootLayout;
    public final ViewPager viewPager;
    public final RecyclerView thumbnails;
    public final FrameLayout adContainer;

    protected ActivityGaleriaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        rootLayout = (CoordinatorLayout) root;
        viewPager = root.findViewById(R.id.view_pager);
        thumbnails = root.findViewById(R.id.thumbnails);
        adContainer = root.findViewById(R.id.ad_container);
    }

    public static ActivityGaleriaBinding inflate(LayoutInflater inflater) {
        return Bindings.inflate(inflater, R.layout.galeria_imagenes);
    }
}
