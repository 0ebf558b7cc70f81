/*
 * Exercises the main screen's per-item save, share and delete actions on a sample status folder
 * written into a temporary directory. Each test opens the screen fresh through the MainScreen
 * helpers and taps a button on one grid item. It then checks the effect in the MediaStore, the
 * started intent, the file system, the adapter and the snackbar.
 */
package app.media;

import com.app.statussaverforwhatsapp.MainScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.statussaverforwhatsapp.ActivityForW;
import com.app.statussaverforwhatsapp.R;
import com.app.statussaverforwhatsapp.StartApp;
import com.app.statussaverforwhatsapp.adaptador.StatusAdapter.MediaType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.status.StatusPresenter;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridActionsTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private File folder;
    private ActivityForW main;

    @Before
    public void openMainScreen() throws Exception {
        // writeSampleFolder returns the folder that the item names resolve against, which the
        // tests later use to compare bytes and to check deletion.
        folder = StartApp.writeSampleFolder(storage.getRoot());
        main = MainScreen.open(storage.getRoot());
    }

    @Test
    public void saveCopiesIntoMediaStoreOnce() throws Exception {
        PicturesFragment pictures = main.imagesFragment;
        String picture = MainScreen.names(pictures.adapter.getImagePaths()).get(0);
        MainScreen.tap(pictures, 0, R.id.guardar_imgXYZ);

        assertEquals("Saved", MainScreen.snackbar(main));
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // A saved picture gets a relative path under Pictures and a saved video one under Movies,
        // each keeping the original file name.
        assertEquals(Collections.singletonList("Pictures/WA Saved Status/Status Pictures/" + picture),
                MainScreen.saved(images));
        try (InputStream copy = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(Uri.withAppendedPath(images, "1"))) {
            assertArrayEquals(Files.readAllBytes(new File(folder, picture).toPath()), copy.readAllBytes());
        }
        // A second save of the same item must not add a row, so the list stays at one entry.
        MainScreen.tap(pictures, 0, R.id.guardar_imgXYZ);
        assertEquals(1, MainScreen.saved(images).size());

        // The videos tab is also a PicturesFragment; its adapter exposes getVideoPaths instead of
        // getImagePaths.
        PicturesFragment videos = main.videosFragment;
        String video = MainScreen.names(videos.adapter.getVideoPaths()).get(0);
        MainScreen.tap(videos, 0, R.id.guardar_imgXYZ);
        assertEquals(Collections.singletonList("Movies/WA Saved Status/Status Videos/" + video),
                MainScreen.saved(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void shareStartsChooserWithItsUri() throws Exception {
        // The adapter holds URI strings, so the shared stream must parse back to an equal Uri.
        String uri = main.imagesFragment.adapter.getImagePaths().get(1);
        MainScreen.tap(main.imagesFragment, 1, R.id.compartir_imgXYZ);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse(uri), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesDocumentAndItem() throws Exception {
        PicturesFragment pictures = main.imagesFragment;
        List<String> names = MainScreen.names(pictures.adapter.getImagePaths());
        MainScreen.tap(pictures, 0, R.id.borrar_imgXYZ);

        assertFalse(new File(folder, names.get(0)).exists());
        // With item 0 gone, only the original second name remains and the count is 1, so the
        // sample held exactly two pictures.
        assertEquals(names.subList(1, 2), MainScreen.names(pictures.adapter.getImagePaths()));
        assertEquals(1, pictures.recyclerView.getAdapter().getItemCount());
        assertEquals("Deleted", MainScreen.snackbar(main));

        // This context's resolver throws SecurityException, and the test passes only if
        // deleteFromMediaStore lets no exception escape.
        Context denied = new ContextWrapper(main) {
            @Override
            public ContentResolver getContentResolver() {
                throw new SecurityException("Permission Denial");
            }
        };
        new StatusPresenter(pictures, MediaType.IMAGE, null, null)
                .deleteFromMediaStore(denied, pictures.adapter.getImagePaths().get(0), MediaType.IMAGE);
    }
}
