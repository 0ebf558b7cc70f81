/*
 * Checks the generated data-binding lookup in DataBinderMapperImpl. Inflating each screen's
 * binding must yield the expected concrete class, and the mapper must turn the root view's tag
 * back into that screen's layout id. It also covers how the mapper reacts to missing, mismatched
 * or unknown tags and ids.
 */
package com.app.statussaverforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import databinding.*;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    /**
     * Inflating these layouts needs the app theme, so the application context is wrapped with
     * AppTheme.
     */
    private final ContextThemeWrapper context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    @Test
    public void everyScreenBindingComesFromTheMapper() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each row holds an inflated binding, the class it must actually be and the layout it must
        // map to; the inflate class and the runtime class can differ, as with
        // VideoPlayerActivityBinding inflating into ActivityPlayerBinding.
        Object[][] screens = {
            {ActivityAboutBinding.inflate(inflater), ActivityAboutBinding.class, R.layout.activity_about},
            {ActivityMainBinding.inflate(inflater), ActivityMainBindingImpl.class, R.layout.activity_main},
            {VideoPlayerActivityBinding.inflate(inflater), ActivityPlayerBinding.class, R.layout.activity_player},
            {ActivityGaleriaBinding.inflate(inflater), GaleriaImagenesBinding.class, R.layout.galeria_imagenes},
            {VidPlayerBinding.inflate(inflater), GaleriaVideosBinding.class, R.layout.galeria_videos},
            {ActivityMoreStatusBinding.inflate(inflater), MasEstadosBinding.class, R.layout.mas_estados},
            {SettingsActivityBinding.inflate(inflater), SettingsActivityBindingImpl.class, R.layout.settings_activity},
        };
        for (Object[] screen : screens) {
            ViewDataBinding binding = (ViewDataBinding) screen[0];
            assertEquals(screen[1], binding.getClass());
            assertEquals(screen[2], mapper.getLayoutId((String) binding.getRoot().getTag()));
        }
    }

    @Test
    public void tagChecksAndTables() {
        View view = new View(context);
        // A view without a tag is rejected with exactly this message.
        RuntimeException noTag = assertThrows(RuntimeException.class,
                () -> mapper.getDataBinder(null, view, R.layout.activity_about));
        assertEquals("view must have a tag", noTag.getMessage());
        view.setTag("layout/activity_main_0");
        // A tag naming activity_main does not match the activity_about layout id and is refused.
        assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, view, R.layout.activity_about));
        // pictures_item_view is not in the mapper's table: it gets no binder, and both its tag and
        // a null tag give layout id 0.
        assertNull(mapper.getDataBinder(null, view, R.layout.pictures_item_view));
        assertEquals(0, mapper.getLayoutId("layout/pictures_item_view_0"));
        assertEquals(0, mapper.getLayoutId(null));
        // Only BR id 0 has a name; id 1 maps to null.
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertNull(mapper.convertBrIdToString(1));
    }
}
