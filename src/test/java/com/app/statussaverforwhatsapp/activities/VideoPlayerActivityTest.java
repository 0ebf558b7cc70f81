/*
 * Checks VideoPlayerActivity given one "videoUrl" extra: the URL reaches the VideoView unchanged,
 * and the share menu item opens a chooser whose stream is that same URI.
 */
package com.app.statussaverforwhatsapp.activities;

import static com.app.statussaverforwhatsapp.activities.GaleriaActivityTest.sharedUri;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.app.statussaverforwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void playsVideoUrlAndSharesIt() {
        // Only the URI string is compared, so nothing needs to exist at this content URI.
        String url = "content://media/external/video/media/7";
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("videoUrl", url)).setup().get();
        assertEquals(url, shadowOf(player.binding.videoView).getVideoURIString());
        shadowOf(player).clickMenuItem(R.id.menu_share);
        assertEquals(Uri.parse(url), sharedUri(player));
    }
}
