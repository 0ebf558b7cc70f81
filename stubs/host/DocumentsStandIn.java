// Stand-in for Android's external storage documents provider (authority
// com.android.externalstorage.documents), which Robolectric lacks: it serves a real folder on disk,
// so that the tree URIs from the folder picker work with DocumentFile. The start and the tests
// set root and register it; the app's manifest does not.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

public class DocumentsStandIn extends ContentProvider {

    public static final String AUTHORITY = "com.android.externalstorage.documents";

    /** The folder that the document id "primary:" stands for. */
    public static File root;

    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** "primary:WhatsApp/Media/x.jpg" is root/WhatsApp/Media/x.jpg. */
    private static File fileOf(String documentId) {
        // Any root id before the colon resolves under the one root folder; Android's provider maps
        // each storage volume to its own directory.
        String relative = documentId.substring(documentId.indexOf(':') + 1);
        return relative.isEmpty() ? root : new File(root, relative);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        String documentId = DocumentsContract.getDocumentId(uri);
        File file = fileOf(documentId);
        if ("children".equals(uri.getLastPathSegment())) {
            File[] children = file.listFiles();
            if (children != null) {
                String prefix = documentId.endsWith(":") ? documentId : documentId + "/";
                for (File child : children) {
                    cursor.addRow(row(columns, prefix + child.getName(), child));
                }
            }
        } else if (file.exists()) {
            cursor.addRow(row(columns, documentId, file));
        }
        return cursor;
    }

    private static Object[] row(String[] columns, String documentId, File file) {
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            switch (columns[i]) {
                case Document.COLUMN_DOCUMENT_ID: row[i] = documentId; break;
                case Document.COLUMN_DISPLAY_NAME: row[i] = file.getName(); break;
                case Document.COLUMN_MIME_TYPE: row[i] = mimeType(file); break;
                // Every document gets only the delete flag; Android's provider also flags writable
                // files and folders for writing, renaming or creating children.
                case Document.COLUMN_FLAGS: row[i] = Document.FLAG_SUPPORTS_DELETE; break;
                case Document.COLUMN_SIZE: row[i] = file.length(); break;
                case Document.COLUMN_LAST_MODIFIED: row[i] = file.lastModified(); break;
                default: row[i] = null;
            }
        }
        return row;
    }

    private static String mimeType(File file) {
        if (file.isDirectory()) return Document.MIME_TYPE_DIR;
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public String getType(Uri uri) {
        return mimeType(fileOf(DocumentsContract.getDocumentId(uri)));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored and the file always opens read-only, where Android's provider opens
        // it as asked.
        return ParcelFileDescriptor.open(fileOf(DocumentsContract.getDocumentId(uri)),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** DocumentsContract.deleteDocument arrives here with the document's URI under "uri". */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("android:deleteDocument".equals(method)) {
            Uri uri = extras.getParcelable("uri");
            if (!fileOf(DocumentsContract.getDocumentId(uri)).delete()) {
                throw new IllegalStateException("Failed to delete " + uri);
            }
            return null;
        }
        return super.call(method, arg, extras);
    }

    /** The app only reads and deletes documents. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // These do nothing, while DocumentsProvider throws UnsupportedOperationException for
        // insert, update and delete.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
