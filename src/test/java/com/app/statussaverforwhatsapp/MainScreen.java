package com.app.statussaverforwhatsapp;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.PicturesFragment;

/** The main screen as Splash leaves it: the picked tree URI kept, the status folder behind it. */
public final class MainScreen {

    public static ActivityForW open(File root) throws Exception {
        StartApp.registerHost(root);
        RuntimeEnvironment.getApplication().getSharedPreferences("StatusSaverAppEs", 0).edit()
                .putString("STATUSES_DIRECTORY", StartApp.treeUri("WhatsApp/Media/.Statuses").toString())
                .commit();
        ActivityForW main = Robolectric.buildActivity(ActivityForW.class).setup().get();
        StartApp.settle();
        return main;
    }

    /** Taps the view with the given id in row i of a tab's grid. */
    public static void tap(PicturesFragment tab, int i, int id) throws Exception {
        tab.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(id).performClick();
        StartApp.settle();
    }

    /** The file names that a tab lists, in order. */
    public static List<String> names(List<String> uris) {
        List<String> names = new ArrayList<>();
        for (String uri : uris) {
            names.add(new File(Uri.parse(uri).getLastPathSegment()).getName());
        }
        return names;
    }

    /** Each MediaStore row of a collection as relative path + name. */
    public static List<String> saved(Uri collection) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(collection,
                new String[]{MediaColumns.RELATIVE_PATH, MediaColumns.DISPLAY_NAME}, null, null, null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + c.getString(1));
            }
        }
        return rows;
    }

    public static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
