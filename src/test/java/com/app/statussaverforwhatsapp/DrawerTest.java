/*
 * Exercises the main screen's navigation drawer. Each app item opens a choose-folder dialog and
 * then the document-tree picker. A matching picked tree is stored in the StatusSaverAppEs
 * preferences under that item's key, and MoreStatus is started with the key as its "estado" extra.
 * A non-matching tree stores nothing and leaves the dialog shown, and a stored key lets a later
 * tap skip the dialog.
 */
package com.app.statussaverforwhatsapp;

import static com.app.statussaverforwhatsapp.StartApp.latestDialog;
import static com.app.statussaverforwhatsapp.StartApp.settle;
import static com.app.statussaverforwhatsapp.StartApp.treeUri;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.statussaverforwhatsapp.activities.MoreStatus;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.media.PicturesFragment;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    ActivityForW main;

    @Before
    public void setUp() {
        StartApp.registerHost(storage.getRoot());
        main = Robolectric.buildActivity(ActivityForW.class).setup().get();
    }

    Menu drawer() {
        return ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
    }

    /** Taps the item and answers the folder dialog and the picker with the given folder. */
    Intent pick(int item, String folder) {
        drawer().performIdentifierAction(item, 0);
        AlertDialog dialog = latestDialog();
        assertEquals(main.getString(R.string.title_choose_whatsapp_folder),
                ((TextView) dialog.findViewById(R.id.titulo)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is started for a result, and the returned intent is fed back below through
        // receiveResult.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // Clearing the recorded starts means the value returned below is only what the activity
        // started in reaction to the picked folder, or null if it started nothing.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(treeUri(folder)));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachAppOpensItsFolder() throws Exception {
        // The five arrays run in parallel: index i pairs one drawer item with its folder,
        // preference key and expected title, so a new app needs an entry in each.
        int[] items = {R.id.bussines_status, R.id.gb_status, R.id.wplus_status, R.id.psLite_status, R.id.ps_status};
        String[] folders = {"WhatsApp Business", "GBWhatsApp", "WhatsApp Plus", "parallel_lite/0/WhatsApp", "parallel_intl/0/WhatsApp"};
        String[] keys = {"Wbuss", "GBwass", "Wplus", "psLite", "pso"};
        int[] titles = {R.string.wb_name, R.string.gb_name, R.string.wplus_name, R.string.psLite, R.string.pso};
        SharedPreferences prefs = main.getSharedPreferences("StatusSaverAppEs", 0);
        for (int i = 0; i < items.length; i++) {
            String folder = folders[i] + "/Media/.Statuses";
            File dir = new File(storage.getRoot(), folder);
            dir.mkdirs();
            // One image per folder, named after its index, lets the check at the end of the loop
            // tell the folders apart.
            StartApp.writeImage(new File(dir, "a" + i + ".jpg"), 0, Bitmap.CompressFormat.JPEG);
            Intent next = pick(items[i], folder);
            assertEquals(MoreStatus.class.getName(), next.getComponent().getClassName());
            assertEquals(keys[i], next.getStringExtra("estado"));
            assertEquals(treeUri(folder).toString(), prefs.getString(keys[i], ""));

            // The started intent builds a real MoreStatus, which must show the app's title, two
            // tabs with videos second, and this folder's image first in the pictures tab.
            MoreStatus more = Robolectric.buildActivity(MoreStatus.class, next).setup().get();
            settle();
            assertEquals(main.getString(titles[i]), more.getSupportActionBar().getTitle().toString());
            TabLayout tabs = more.findViewById(R.id.tabs);
            assertEquals(2, tabs.getTabCount());
            assertEquals(main.getString(R.string.videos), tabs.getTabAt(1).getText().toString());
            PicturesFragment pictures = (PicturesFragment) more.getSupportFragmentManager().getFragments().get(0);
            assertTrue(pictures.adapter.getImagePaths().get(0).endsWith("a" + i + ".jpg"));
        }
        // A kept folder goes straight to MoreStatus.
        AlertDialog last = latestDialog();
        drawer().performIdentifierAction(R.id.gb_status, 0);
        // The latest dialog is still the one from before the tap, so no new dialog was shown.
        assertSame(last, latestDialog());
        assertEquals("GBwass", shadowOf(main).getNextStartedActivity().getStringExtra("estado"));
    }

    @Test
    public void wrongFolderAsksAgain() {
        // The default status folder does not match what this item expects: nothing is started, the
        // dialog stays up and the key stays empty.
        assertNull(pick(R.id.wplus_status, "WhatsApp/Media/.Statuses"));
        assertTrue(latestDialog().isShowing());
        assertEquals("", main.getSharedPreferences("StatusSaverAppEs", 0).getString("Wplus", ""));
    }

    @Test
    public void sdCardItemToasts() {
        // This item only shows a toast and starts nothing.
        drawer().performIdentifierAction(R.id.request_sdcard_access, 0);
        assertEquals("Esta en fase Beta", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
