// Stand-in for Android's MediaStore provider (authority media), which Robolectric lacks: rows of
// content://media/external/images/media and .../video/media in SQLite, each owning a file under
// external storage at relative_path + _display_name. The start and the tests register it; the
// app's manifest does not.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {

    public static final String AUTHORITY = "media";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The table is in memory, so rows vanish with this provider, unlike MediaStore's lasting
        // database.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_type TEXT,"
                + " _display_name TEXT, mime_type TEXT, relative_path TEXT, is_pending INTEGER,"
                + " title TEXT, _data TEXT)");
        return true;
    }

    /** The rows of the URI's collection ("images" or "video"), or its one row, and the selection. */
    private static String where(Uri uri, String selection) {
        String where = uri.getPathSegments().size() > 3 ? "media_type = ? AND _id = ?" : "media_type = ?";
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        List<String> args = new ArrayList<>(segments.subList(1, 2));
        if (segments.size() > 3) args.add(segments.get(3));
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        return args.toArray(new String[0]);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString(MediaColumns.DISPLAY_NAME);
        String relativePath = values.getAsString(MediaColumns.RELATIVE_PATH);
        // An existing file of this name is reused, where MediaStore picks a unique name such as "x
        // (1).jpg".
        File file = new File(new File(Environment.getExternalStorageDirectory(),
                relativePath == null ? "" : relativePath), name);
        file.getParentFile().mkdirs();
        ContentValues row = new ContentValues(values);
        row.put("media_type", uri.getPathSegments().get(1));
        row.put(MediaColumns.TITLE, name.replaceFirst("\\.[^.]*$", ""));
        row.put(MediaColumns.DATA, file.getPath());
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return db.query("files", projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only the row changes; MediaStore would also move the file when the display name or
        // relative path changes.
        return db.update("files", values, where(uri, selection), args(uri, selectionArgs));
    }

    /** Removes the rows and the files they own. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor c = query(uri, new String[]{MediaColumns.DATA}, selection, selectionArgs, null)) {
            while (c.moveToNext()) {
                new File(c.getString(0)).delete();
            }
        }
        return db.delete("files", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{MediaColumns.DATA}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[]{MediaColumns.MIME_TYPE}, null, null, null)) {
            // A collection URI gives null, whereas MediaStore answers with a directory type such
            // as vnd.android.cursor.dir/image.
            return uri.getPathSegments().size() > 3 && c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
