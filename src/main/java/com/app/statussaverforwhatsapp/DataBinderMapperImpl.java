/*
 * Maps layout resource ids and root-view tags to binding classes for the data binding library.
 * getDataBinder looks the layout id up in layoutIdMap, checks the root view's tag against the
 * single tag expected for that layout, and builds the matching binding. getLayoutId goes the other
 * way, from tag to id through LayoutTagLookup. Layouts not listed give null or 0, which leaves
 * them to other mappers.
 */
package com.app.statussaverforwhatsapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityAboutBinding;
import databinding.ActivityMainBindingImpl;
import databinding.ActivityPlayerBinding;
import databinding.GaleriaImagenesBinding;
import databinding.GaleriaVideosBinding;
import databinding.MasEstadosBinding;
import databinding.SettingsActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local indexes run from 1 to 7. SparseIntArray.get returns 0 for a missing key, so 0 means
     * the layout is not handled here.
     */
    private static final int LAYOUT_ACTIVITYABOUT = 1;
    private static final int LAYOUT_ACTIVITYMAIN = 2;
    private static final int LAYOUT_ACTIVITYPLAYER = 3;
    private static final int LAYOUT_GALERIAIMAGENES = 4;
    private static final int LAYOUT_GALERIAVIDEOS = 5;
    private static final int LAYOUT_MASESTADOS = 6;
    private static final int LAYOUT_SETTINGSACTIVITY = 7;
    private static final SparseIntArray layoutIdMap = new SparseIntArray(7);
    static {
        layoutIdMap.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
        layoutIdMap.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        layoutIdMap.put(R.layout.activity_player, LAYOUT_ACTIVITYPLAYER);
        layoutIdMap.put(R.layout.galeria_imagenes, LAYOUT_GALERIAIMAGENES);
        layoutIdMap.put(R.layout.galeria_videos, LAYOUT_GALERIAVIDEOS);
        layoutIdMap.put(R.layout.mas_estados, LAYOUT_MASESTADOS);
        layoutIdMap.put(R.layout.settings_activity, LAYOUT_SETTINGSACTIVITY);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYABOUT: {
                    if ("layout/activity_about_0".equals(tag)) {
                        return new ActivityAboutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPLAYER: {
                    // Only this layout's tag carries the layout-v15 qualifier, and it must match
                    // exactly.
                    if ("layout-v15/activity_player_0".equals(tag)) {
                        return new ActivityPlayerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_player is invalid. Received: " + tag);
                }
                case  LAYOUT_GALERIAIMAGENES: {
                    if ("layout/galeria_imagenes_0".equals(tag)) {
                        return new GaleriaImagenesBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for galeria_imagenes is invalid. Received: " + tag);
                }
                case  LAYOUT_GALERIAVIDEOS: {
                    if ("layout/galeria_videos_0".equals(tag)) {
                        return new GaleriaVideosBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for galeria_videos is invalid. Received: " + tag);
                }
                case  LAYOUT_MASESTADOS: {
                    if ("layout/mas_estados_0".equals(tag)) {
                        return new MasEstadosBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mas_estados is invalid. Received: " + tag);
                }
                case  LAYOUT_SETTINGSACTIVITY: {
                    if ("layout/settings_activity_0".equals(tag)) {
                        return new SettingsActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_activity is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagLookup.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = BrIdLookup.brIdNames.get(localId);
        return tmpVal;
    }

    /**
     * Being nested classes, these tables are built on first use rather than when the mapper class
     * loads.
     */
    private static class BrIdLookup {
        static final SparseArray<String> brIdNames = new SparseArray<String>(1);
        static {
            brIdNames.put(0, "_all");
        }
    }

    private static class LayoutTagLookup {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(7);
        static {
            tagToLayoutId.put("layout/activity_about_0", R.layout.activity_about);
            tagToLayoutId.put("layout/activity_main_0", R.layout.activity_main);
            tagToLayoutId.put("layout-v15/activity_player_0", R.layout.activity_player);
            tagToLayoutId.put("layout/galeria_imagenes_0", R.layout.galeria_imagenes);
            tagToLayoutId.put("layout/galeria_videos_0", R.layout.galeria_videos);
            tagToLayoutId.put("layout/mas_estados_0", R.layout.mas_estados);
            tagToLayoutId.put("layout/settings_activity_0", R.layout.settings_activity);
        }
    }
}
