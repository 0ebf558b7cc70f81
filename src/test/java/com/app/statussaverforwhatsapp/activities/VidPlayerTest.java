/*
 * Checks VidPlayer opened from row 1 of the Videos tab. The player holds every URI of the intent's
 * list as media items in list order, and starts at the tapped index. Share and save act on
 * whichever item is current. Back press sets result code 113.
 */
package com.app.statussaverforwhatsapp.activities;

import static com.app.statussaverforwhatsapp.activities.GaleriaActivityTest.*;
import static com.app.statussaverforwhatsapp.StartApp.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.statussaverforwhatsapp.MainScreen;
import com.app.statussaverforwhatsapp.R;
import com.google.android.exoplayer2.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VidPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playsListFromTappedVideoSharesSavesCurrentBackGives113() throws Exception {
        Intent intent = tapRow(tmp, true, 1);
        List<String> list = intent.getStringArrayListExtra("list");
        VidPlayer vid = Robolectric.buildActivity(VidPlayer.class, intent).setup().get();
        Player player = vid.binding.playerView.getPlayer();
        List<String> played = new ArrayList<>();
        // Collects each media item's URI in player order for comparison with the intent's list.
        for (int i = 0; i < player.getMediaItemCount(); i++)
            played.add(player.getMediaItemAt(i).playbackProperties.uri.toString());
        assertEquals(list, played);
        assertEquals(1, player.getCurrentWindowIndex());

        vid.findViewById(R.id.buttonShare).performClick();
        assertEquals(Uri.parse(list.get(1)), sharedUri(vid));
        // Window 0 at position 0 makes the first video current, so the next share and the save
        // must follow it rather than the tapped row.
        player.seekTo(0, 0);
        vid.findViewById(R.id.buttonShare).performClick();
        assertEquals(Uri.parse(list.get(0)), sharedUri(vid));
        vid.findViewById(R.id.buttonSave).performClick();
        settle();
        assertEquals(vid.getString(R.string.videosaved), MainScreen.snackbar(vid));
        // A single item is expected in the video collection, under Movies/WA Saved Status/Status
        // Videos/ with entry 0's file name.
        assertEquals(Collections.singletonList("Movies/WA Saved Status/Status Videos/"
                + MainScreen.names(list.subList(0, 1)).get(0)), MainScreen.saved(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));

        vid.onBackPressed();
        assertEquals(113, shadowOf(vid).getResultCode());
    }
}
