/*
 * Drives the pictures and videos tabs of the main screen through their multi-select mode under
 * Robolectric. A long press on a thumbnail starts an action mode whose title is the selected
 * count, and row taps change the selection. The mode's menu saves to MediaStore, deletes files,
 * shares or selects. Before each test a sample status folder is written into a fresh temporary
 * root and the main screen is opened on it, so files deleted by one test never reach another.
 */
package app.media;

import com.app.statussaverforwhatsapp.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.viewpager.widget.ViewPager;

import com.app.statussaverforwhatsapp.ActivityForW;
import com.app.statussaverforwhatsapp.R;
import com.app.statussaverforwhatsapp.StartApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiSelectTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private File folder;
    private ActivityForW main;
    private PicturesFragment pictures;

    @Before
    public void openMainScreen() throws Exception {
        folder = StartApp.writeSampleFolder(storage.getRoot());
        main = MainScreen.open(storage.getRoot());
        pictures = main.imagesFragment;
    }

    /**
     * The row must already have a bound view holder; for an unbound row
     * findViewHolderForAdapterPosition gives null and the chain throws.
     */
    private static void longPress(PicturesFragment tab, int row) throws Exception {
        tab.recyclerView.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.pictures_thumbnail).performLongClick();
        StartApp.settle();
    }

    /**
     * Only valid while the tab's action mode is open, because actionMode is null once the mode
     * ends.
     */
    private static void menu(PicturesFragment tab, int id) throws Exception {
        tab.actionMode.getMenu().performIdentifierAction(id, 0);
        StartApp.settle();
    }

    @Test
    public void longPressStartsModeTapsToggleSelectAllTwiceCloses() throws Exception {
        longPress(pictures, 0);
        assertEquals("1", pictures.actionMode.getTitle());
        MainScreen.tap(pictures, 1, R.id.pictures_thumbnail);
        assertEquals("2", pictures.actionMode.getTitle());
        // Tapping guardar_imgXYZ while selecting drops row 1 from the selection, taking the title
        // from 2 back to 1, and saves nothing to MediaStore.
        MainScreen.tap(pictures, 1, R.id.guardar_imgXYZ);
        assertEquals("1", pictures.actionMode.getTitle());
        assertTrue(MainScreen.saved(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());

        // With two listed images the first seleccionar_todo selects both, giving "2"; the second
        // ends the mode and clears the count to 0.
        menu(pictures, R.id.seleccionar_todo);
        assertEquals("2", pictures.actionMode.getTitle());
        menu(pictures, R.id.seleccionar_todo);
        assertNull(pictures.actionMode);
        assertEquals(0, pictures.adapter.getSelectedCount());
    }

    @Test
    public void saveAndDeleteActOnTheSelection() throws Exception {
        List<String> names = MainScreen.names(pictures.adapter.getImagePaths());
        longPress(pictures, 0);
        MainScreen.tap(pictures, 1, R.id.pictures_thumbnail);
        menu(pictures, R.id.guardar);
        assertNull(pictures.actionMode);
        assertEquals(2, MainScreen.saved(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());

        // The save closed the mode, so a fresh long press is needed; this time only row 1 is
        // selected.
        longPress(pictures, 1);
        menu(pictures, R.id.borrar);
        assertFalse(new File(folder, names.get(1)).exists());
        assertTrue(new File(folder, names.get(0)).exists());
        assertEquals(names.subList(0, 1), MainScreen.names(pictures.adapter.getImagePaths()));

        // The videos tab uses the same selection flow, and its save lands in the video collection
        // rather than the image one.
        longPress(main.videosFragment, 0);
        menu(main.videosFragment, R.id.guardar);
        assertEquals(1, MainScreen.saved(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).size());
    }

    @Test
    public void deleteOfSeveralRemovesOnlyTheDeletedRowsAndAGoneScreenGetsNoMessage() throws Exception {
        List<String> names = MainScreen.names(pictures.adapter.getImagePaths());
        longPress(pictures, 0);
        MainScreen.tap(pictures, 1, R.id.pictures_thumbnail);
        // Removing the first file behind the adapter's back makes one of the two deletes fail: the
        // second file still goes, the first row stays listed and the failure toast appears.
        assertTrue(new File(folder, names.get(0)).delete());
        menu(pictures, R.id.borrar);
        assertFalse(new File(folder, names.get(1)).exists());
        assertEquals(names.subList(0, 1), MainScreen.names(pictures.adapter.getImagePaths()));
        assertEquals("Hubo un problema al borrar los archivos", ShadowToast.getTextOfLatestToast());

        // The wrapper is reachable only through the WeakReference once saveFiles has it, and the
        // loop calls System.gc up to ten times until it is collected.
        WeakReference<Context> screen = new WeakReference<>(new ContextWrapper(main));
        pictures.adapter.saveFiles(screen.get(), Collections.singletonList(0));
        for (int i = 0; i < 10 && screen.get() != null; i++) System.gc();
        assertNull(screen.get());
        StartApp.settle();
        // The latest toast text is the same as before settling, so the work finished for a
        // collected context leaves the toast unchanged.
        assertEquals("Hubo un problema al borrar los archivos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsOneOrSendMultipleForSeveral() throws Exception {
        List<String> uris = pictures.adapter.getImagePaths();
        longPress(pictures, 0);
        menu(pictures, R.id.compartir);
        Intent one = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, one.getAction());
        // A single selected row is shared with ACTION_SEND and its URI in EXTRA_STREAM; the mode
        // stays open, since the next tap and menu call reuse it.
        assertEquals(Uri.parse(uris.get(0)), one.getParcelableExtra(Intent.EXTRA_STREAM));

        MainScreen.tap(pictures, 1, R.id.pictures_thumbnail);
        menu(pictures, R.id.compartir);
        Intent several = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
        assertEquals(Arrays.asList(Uri.parse(uris.get(0)), Uri.parse(uris.get(1))),
                several.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void swipingTabsEndsTheMode() throws Exception {
        longPress(pictures, 0);
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.beginFakeDrag();
        // A 50-pixel drag toward the next tab ends the mode while the drag is still in progress;
        // endFakeDrag then releases the pager.
        pager.fakeDragBy(-50);
        assertNull(pictures.actionMode);
        pager.endFakeDrag();
    }
}
