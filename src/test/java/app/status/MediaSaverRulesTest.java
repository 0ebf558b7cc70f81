/*
 * Pins the suffix rules of MediaSaver.isImageFile and isVideoFile for both DocumentFile and File
 * inputs: lower-case suffixes such as .webp and .3gp match, while upper- or mixed-case ones such
 * as .JPG or .Mkv do not.
 */
package app.status;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.status.StatusPresenter.MediaSaver;

@RunWith(RobolectricTestRunner.class)
public class MediaSaverRulesTest {

    @Test
    public void suffixIsCaseSensitiveAndANamelessFileIsNeither() {
        assertTrue(MediaSaver.isImageFile(DocumentFile.fromFile(new File("a.webp"))));
        assertFalse(MediaSaver.isImageFile(DocumentFile.fromFile(new File("a.JPG"))));
        assertFalse(MediaSaver.isImageFile(new File("a.PNG")));
        assertTrue(MediaSaver.isVideoFile(DocumentFile.fromFile(new File("a.3gp"))));
        assertFalse(MediaSaver.isVideoFile(DocumentFile.fromFile(new File("a.MP4"))));
        assertFalse(MediaSaver.isVideoFile(new File("a.Mkv")));

        // A document opened from a bare content URI is not taken for an image, and a File with an
        // empty path is not a video.
        DocumentFile nameless = DocumentFile.fromSingleUri(RuntimeEnvironment.getApplication(),
                Uri.parse("content://com.android.externalstorage.documents/document/primary%3Agone.mp4"));
        assertFalse(MediaSaver.isImageFile(nameless));
        assertFalse(MediaSaver.isVideoFile(new File("")));
    }
}
