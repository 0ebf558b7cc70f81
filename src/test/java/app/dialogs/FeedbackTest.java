/*
 * Drives the settings screen's feedback preference under Robolectric in two rounds on one
 * activity. Submitting an empty field closes the dialog without starting anything. Submitting
 * typed text starts a chooser that wraps an ACTION_SEND intent whose text ends with that feedback.
 * The second click must therefore open a fresh dialog, which getLatestDialog then returns.
 */
package app.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.app.statussaverforwhatsapp.R;
import com.app.statussaverforwhatsapp.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackTextGoesIntoTheMail() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference feedback = ((SettingsActivity.SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings)).findPreference("key_feedback");

        feedback.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_submit).performClick();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity returns null when no activity start has been recorded since the
        // last read, which shows that the empty submit sent no mail.
        assertNull(shadowOf(settings).getNextStartedActivity());

        feedback.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_feedback)).setText("Videos load slowly");
        dialog.findViewById(R.id.btn_submit).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // endsWith leaves any text before the "feedback : " label unchecked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("feedback : Videos load slowly"));
    }
}
