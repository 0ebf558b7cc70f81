/*
 * Checks when RateDialogHelper shows its rating dialog by counting the dialogs shown after each
 * call. The first test expects no prompt on the second and third launches after five days, a
 * prompt on the fourth, and no further prompt after No is tapped. The second test expects five
 * launches within four days to stay silent and a sixth on day five to prompt, so a prompt needs at
 * least four launches and five days.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.statussaverforwhatsapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.dialogs") // its System.currentTimeMillis follows the test clock
public class RatePromptTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** One launch; answers how many dialogs have been shown so far. */
    private int launch() {
        RateDialogHelper.checkAndShowRateDialog(activity);
        return ShadowDialog.getShownDialogs().size();
    }

    private static void days(int n) {
        // Idling the main looper moves the test clock forward by n days without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(n));
    }

    @Test
    public void promptsFromFourthLaunchAfterFiveDaysAndNeverAfterNo() {
        launch();
        days(5);
        assertEquals(0, launch());
        assertEquals(0, launch());
        assertEquals(1, launch());
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.tv_no).performClick();
        assertFalse(rate.isShowing());
        days(5);
        // getShownDialogs counts every dialog shown since setup, so a count that stays at 1 means
        // tapping No stopped all later prompts.
        assertEquals(1, launch());
    }

    @Test
    public void fourLaunchesWithinFiveDaysDoNotPrompt() {
        for (int i = 0; i < 4; i++) {
            launch();
        }
        days(4);
        assertEquals(0, launch());
        days(1);
        assertEquals(1, launch());
    }
}
