/*
 * Checks how the two status tabs fill from a folder: which suffixes each tab lists, that
 * pull-to-refresh rescans the folder, and that an empty folder shows each tab's empty view. Each
 * test builds its own folder under a temporary root and opens the main screen on it.
 */
package app.media;

import com.app.statussaverforwhatsapp.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.statussaverforwhatsapp.ActivityForW;
import com.app.statussaverforwhatsapp.StartApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatusTabsTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void picturesListImagesAndVideosListVideosGifInBoth() throws Exception {
        File folder = StartApp.writeSampleFolder(storage.getRoot());
        // The gif must show in both tabs and the text file in neither, which with the sample files
        // gives three entries per tab.
        new File(folder, "loop.gif").createNewFile();
        new File(folder, "notes.txt").createNewFile();
        ActivityForW main = MainScreen.open(storage.getRoot());

        // Listing order is not part of the check; both sides are sorted first.
        assertEquals(Arrays.asList("garden.png", "loop.gif", "sunrise.jpg"),
                sorted(MainScreen.names(main.imagesFragment.adapter.getImagePaths())));
        assertEquals(Arrays.asList("beach.mp4", "loop.gif", "party.mp4"),
                sorted(MainScreen.names(main.videosFragment.adapter.getVideoPaths())));
        assertEquals(3, main.imagesFragment.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, main.videosFragment.emptyView.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pullToRefreshReloads() throws Exception {
        ShadowView.setUseRealDrawTraversals(true); // the spinner's animation end calls onRefresh
        File folder = StartApp.writeSampleFolder(storage.getRoot());
        ActivityForW main = MainScreen.open(storage.getRoot());
        // Created after the screen loaded, so the name appears only if the refresh really rereads
        // the folder.
        new File(folder, "later.jpg").createNewFile();

        View pull = main.imagesFragment.refreshLayout;
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp; the finger goes down at y 10, moves in 40-pixel steps to
        // y 600 over fifteen moves and lifts there, a pull of 590 pixels.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        // Advances the main looper clock one second so work posted during the pull runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartApp.settle();
        // The setting is static, so it is switched back here to keep later tests on the default
        // draw behaviour.
        ShadowView.setUseRealDrawTraversals(false);

        assertTrue(MainScreen.names(main.imagesFragment.adapter.getImagePaths()).contains("later.jpg"));
        assertFalse(main.imagesFragment.refreshLayout.isRefreshing());
    }

    @Test
    public void emptyFolderShowsEmptyView() throws Exception {
        // Only the status folder is created, with no files in it.
        new File(storage.getRoot(), "WhatsApp/Media/.Statuses").mkdirs();
        ActivityForW main = MainScreen.open(storage.getRoot());

        assertEquals(View.VISIBLE, main.imagesFragment.emptyView.getVisibility());
        assertEquals(View.VISIBLE, main.videosFragment.emptyView.getVisibility());
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    private static List<String> sorted(List<String> names) {
        Collections.sort(names);
        return names;
    }
}
