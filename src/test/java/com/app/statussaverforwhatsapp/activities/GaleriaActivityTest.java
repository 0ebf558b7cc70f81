/*
 * Checks GaleriaActivity, the image viewer opened from the main screen. tapRow builds the sample
 * folder, opens the main screen, taps a row's thumbnail and returns the intent that the tap
 * started. That intent, carrying the "list" of URIs, is fed to buildActivity. layout, sharedUri
 * and marked are static, and VidPlayerTest reuses tapRow and sharedUri. The tests cover the viewer
 * opening at the tapped image, sharing and saving it, moving the pager from the thumbnail strip,
 * and toggling the strip.
 */
package com.app.statussaverforwhatsapp.activities;

import static com.app.statussaverforwhatsapp.StartApp.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.statussaverforwhatsapp.ActivityForW;
import com.app.statussaverforwhatsapp.MainScreen;
import com.app.statussaverforwhatsapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GaleriaActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Taps the thumbnail of a row on the main screen's Pictures or Videos tab; the started intent. */
    static Intent tapRow(TemporaryFolder tmp, boolean videos, int row) throws Exception {
        writeSampleFolder(tmp.getRoot());
        ActivityForW main = MainScreen.open(tmp.getRoot());
        MainScreen.tap(videos ? main.videosFragment : main.imagesFragment, row, R.id.pictures_thumbnail);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Measures exactly at 1080 by 1920 and lays the view out at that size, so a RecyclerView has
     * laid-out children to inspect.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The chooser's stream. */
    static Uri sharedUri(Activity activity) {
        // Pops the next started intent and fails unless it is a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The stream is read from the intent wrapped inside the chooser, not from the chooser
        // itself.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** The position of the thumbnail drawn marked (opaque); the others are faded. */
    static int marked(GaleriaActivity galeria) {
        // Only attached children are scanned, and alpha must be exactly 1. The result is -1 if
        // none is opaque.
        RecyclerView strip = galeria.binding.thumbnails;
        layout(strip);
        for (int i = 0; i < strip.getChildCount(); i++)
            if (strip.getChildAt(i).getAlpha() == 1f) return strip.getChildAdapterPosition(strip.getChildAt(i));
        return -1;
    }

    @Test
    public void opensAtTappedImageThenSharesAndSavesIt() throws Exception {
        // Row 1 of the Pictures tab, so the pager and the strip are both expected at position 1.
        Intent intent = tapRow(tmp, false, 1);
        List<String> list = intent.getStringArrayListExtra("list");
        GaleriaActivity galeria = Robolectric.buildActivity(GaleriaActivity.class, intent).setup().get();
        settle();
        assertEquals(1, galeria.binding.viewPager.getCurrentItem());
        assertEquals(1, marked(galeria));

        galeria.findViewById(R.id.buttonShare).performClick();
        // Share sends the current page's entry of the list, here list.get(1).
        assertEquals(Uri.parse(list.get(1)), sharedUri(galeria));
        galeria.findViewById(R.id.buttonSave).performClick();
        settle();
        assertEquals(galeria.getString(R.string.picturesaved), MainScreen.snackbar(galeria));
        // A single item is expected in the images collection, under Pictures/WA Saved
        // Status/Status Pictures/ with the file name of entry 1.
        assertEquals(Collections.singletonList("Pictures/WA Saved Status/Status Pictures/"
                + MainScreen.names(list.subList(1, 2)).get(0)), MainScreen.saved(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void thumbnailTapMovesPagerAndMarkImageTapTogglesStrip() throws Exception {
        GaleriaActivity galeria = Robolectric.buildActivity(GaleriaActivity.class, tapRow(tmp, false, 0)).setup().get();
        settle();
        assertEquals(0, marked(galeria));
        // Tapping thumbnail 1 moves the pager to 1 and moves the mark with it.
        galeria.binding.thumbnails.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, galeria.binding.viewPager.getCurrentItem());
        assertEquals(1, marked(galeria));

        // Each tap on the shown page flips the strip between GONE and VISIBLE.
        galeria.binding.viewPager.getChildAt(0).performClick();
        assertEquals(View.GONE, galeria.binding.thumbnails.getVisibility());
        galeria.binding.viewPager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, galeria.binding.thumbnails.getVisibility());
    }
}
