/*
 * Loads status images or videos into a shared list adapter and copies chosen items into the
 * device's public picture or movie folders. The presenter is built per fragment with a media type,
 * a source location and a saved-files folder. Each startLoading call starts two background tasks,
 * one listing the source and one listing earlier saved copies; both fill the fragment's adapter
 * and then refresh its list and swipe spinner on the main thread. The nested saver offers the
 * filename checks both loaders use, a MediaStore copy for Android Q and later, and plain file
 * copies with a media scan for older releases. Deletion on Q and later looks up the saved row by
 * name and folder and removes it, asking the user for consent through the fragment when the system
 * requires it.
 */
package app.status;

import android.annotation.SuppressLint;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.statussaverforwhatsapp.adaptador.StatusAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

import app.media.PicturesFragment;

/**
 * Holds the fragment and the two locations for the life of the screen; the tasks it creates read
 * the fragment's views and adapter once, in their constructors.
 */
public class StatusPresenter {

    /**
     * sourcePath is read as a document-tree URI string on Android Q and later and as a plain
     * folder path before that; savedPath is always read as a folder path by FileLoaderTask.
     */
    private final String sourcePath, savedPath;
    private final StatusAdapter.MediaType type;
    /**
     * The most recent tasks, kept only so startLoading can cancel them when a reload starts before
     * they finish.
     */
    private StorageLoaderTask storageTask;
    private FileLoaderTask fileTask;
    /**
     * The fragment supplies the views and adapter the tasks fill, and it receives the result of
     * the delete-consent prompt.
     */
    private final PicturesFragment holder;

    public StatusPresenter(@NonNull PicturesFragment fragment,
                           StatusAdapter.MediaType type,
                           String sourcePath, String savedPath) {
        this.holder = fragment;
        this.type = type;
        this.sourcePath = sourcePath;
        this.savedPath = savedPath;
    }

    /**
     * Removes the saved copy of filePath from MediaStore. The row is found by the source's display
     * name within the save folder, the same rule existsInMediaStore uses, and only the first match
     * is deleted. Any other failure is printed and dropped.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void deleteFromMediaStore(Context context, String filePath,
                                     StatusAdapter.MediaType type) {

        DocumentFile file;
        try {

            file = DocumentFile.fromSingleUri(context, Uri.parse(filePath));
            // Picture and movie rows live in different collections, so the relative folder and the
            // collection URI switch together; a video searches Movies/WA Saved Status/Status
            // Videos/ in the video table.
            String path = Environment.DIRECTORY_PICTURES + "/WA Saved Status" + File.separator + "Status Pictures/";
            Uri mediaStoreUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            if(type == StatusAdapter.MediaType.VIDEO){
                 path = Environment.DIRECTORY_MOVIES + "/WA Saved Status" + File.separator + "Status Videos/";
                 mediaStoreUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            String[] projection = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.RELATIVE_PATH
            };

            // LIKE makes _ and % in a file name act as wildcards, and the trailing % on the folder
            // also matches rows in subfolders below it.
            String selection =
                    MediaStore.Images.Media.DISPLAY_NAME + " like ? "
                            + " AND " +
                            MediaStore.Images.Media.RELATIVE_PATH + " like ?";
            String[] selectionArgs = new String[]{
                    file.getName(), path+"%"
            };
            ContentResolver contentResolver = context.getContentResolver();
            Cursor c = contentResolver.query(
                    mediaStoreUri,
                    projection,
                    selection,
                    selectionArgs,
                    null);
            Uri uri;

            // moveToFirst is false for an empty result, so nothing is deleted when no saved copy
            // exists; the cursor is closed on both paths before any delete.
            if (c != null &&  c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                c.close();
               uri = ContentUris.withAppendedId(mediaStoreUri, id);
                if (uri != null) {
                    contentResolver.delete(uri, null, null);
                }
            } else if (c != null) {
                c.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
            // A RecoverableSecurityException here means the row belongs to another app. The
            // system prompt asks the user to allow the delete, and the answer comes back to the
            // fragment under request code 101.
            if (e instanceof RecoverableSecurityException) {
                RecoverableSecurityException exception = (RecoverableSecurityException)e;
                try {
                    holder.startIntentSenderForResult(
                            exception.getUserAction().getActionIntent().getIntentSender(), 101,
                            null,0,0,0, null);

                } catch (IntentSender.SendIntentException sendEx) {
                    sendEx.printStackTrace();
                }
            }
        }

    }

    /**
     * Restarts both loads. Only tasks in the RUNNING state are cancelled; a cancelled task's
     * background loop does not check for cancellation, but its onPostExecute is skipped, so it no
     * longer touches the views.
     */
    public void startLoading() {
        if (storageTask != null && storageTask.getStatus() == AsyncTask.Status.RUNNING) {
            storageTask.cancel(true);
        }
        if (fileTask != null && fileTask.getStatus() == AsyncTask.Status.RUNNING) {
            fileTask.cancel(true);
        }
        // Each constructor calls execute, so onPreExecute runs right here on the calling thread
        // and clears the shared adapter list before any listing starts. With the default serial
        // executor the source listing completes before the saved-files listing begins, so source
        // items come first in the list.
        storageTask = new StorageLoaderTask(holder, sourcePath, type);
        fileTask = new FileLoaderTask(holder, savedPath, type);

    }

    /**
     * Lists the saved-files folder for one media type and appends each match to the fragment's
     * adapter. It holds the views only weakly, so a finished task does not keep a destroyed
     * screen's views alive.
     */
    public static class FileLoaderTask extends AsyncTask<Void, String, Void> {

        private final String path;
        private final StatusAdapter.MediaType type;
        private final WeakReference<RecyclerView> recyclerView;
        private final StatusAdapter adapter;

        /**
         * Set during doInBackground; folder is null for a blank path, and files is null when the
         * folder cannot be listed.
         */
        File folder;
        File[] files;

        private final WeakReference<SwipeRefreshLayout> refreshLayout;

        public FileLoaderTask(@NonNull PicturesFragment holder,
                              String sourcePath,
                              StatusAdapter.MediaType type) {
            this.refreshLayout = new WeakReference<>(holder.refreshLayout);
            this.recyclerView = new WeakReference<>(holder.recyclerView);
            this.adapter = holder.adapter;
            this.path = sourcePath;
            this.type = type;
            // An empty or null path never starts the task, so the adapter is neither cleared nor
            // refreshed by it.
            if (!TextUtils.isEmpty(sourcePath)) {
                this.execute();

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A whitespace-only path counts as no folder, and listFiles returns null for a missing
            // folder or a plain file, so both cases end with nothing added.
            if (this.path != null && !this.path.trim().isEmpty())
                this.folder = new File(this.path);
            else
                this.folder = null;

            if (folder != null) {
                this.files = folder.listFiles();
            }
            else {
                files = null;
            }
            if (files != null && files.length > 0) {
                // sorted and added in one pass; a failure ends the load with what was added
                while (files != null && files.length >= 1) {
                    try {
                        // Newest first: files modified at times 300, 100 and 200 are added in the
                        // order 300, 200, 100. Names that fail the check for the task's type are
                        // skipped.
                        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                        if (files != null && files.length != 0) {
                            for (File file : files) {
                                if (type == StatusAdapter.MediaType.IMAGE) {
                                    if (MediaSaver.isImageFile(file)) {
                                        adapter.addImage(file.getAbsolutePath());
                                    }
                                }
                                else if (type == StatusAdapter.MediaType.VIDEO) {
                                    if (MediaSaver.isVideoFile(file)) {
                                        adapter.addVideo(file.getAbsolutePath());
                                    }
                                }
                            }
                        }
                        break;
                    }catch (Exception e) {
                       // The exception text is kept as a crash-report key, and the load ends.
                       FirebaseCrashlytics.getInstance().setCustomKey("SDCARD_Storage", e.toString());
                       break;
                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Both media types end the same way; any other type leaves the list and the spinner
            // untouched.
            if (type == StatusAdapter.MediaType.IMAGE) {
                updateView();
            }
            else if (type == StatusAdapter.MediaType.VIDEO) {
                updateView();
            }

        }


        /**
         * Binds the filled adapter to the list, plays its layout animation and stops the spinner.
         * Both weak references are cleared at the end, so any later call returns at the first
         * check.
         */
        void updateView(){
            // The views are gone once the fragment's view was destroyed; nothing is left to update.
            if (recyclerView.get() == null || refreshLayout.get() == null) return;
            recyclerView.get().setAdapter(adapter);
            recyclerView.get().scheduleLayoutAnimation();
            if (refreshLayout != null && refreshLayout.get().isRefreshing()) {
                refreshLayout.get().setRefreshing(false);
            }
            if (refreshLayout != null && refreshLayout.get() != null) {
                refreshLayout.clear();
            }

            if (recyclerView.get() != null) {
                recyclerView.clear();
            }
        }

        /**
         * Runs on the thread that called execute, before the background listing: it empties the
         * list for this type and shows the spinner, which updateView later hides.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (type == StatusAdapter.MediaType.IMAGE) {
                adapter.clearImages();
                refreshLayout.get().setRefreshing(true);
            }
            else if (type == StatusAdapter.MediaType.VIDEO) {
                adapter.clearVideos();
                refreshLayout.get().setRefreshing(true);
            }
        }
    }

    /**
     * Lists the status source for one media type. Unlike FileLoaderTask it keeps a strong
     * reference to the fragment, which supplies a Context on Q and later, and it wires the
     * adapter's empty view so updateView can show or hide it.
     */
    @SuppressLint("StaticFieldLeak")
    public static class StorageLoaderTask extends AsyncTask<Void, String, Void> {

        private final String path;
        private final StatusAdapter.MediaType type;
        private final WeakReference<RecyclerView> recyclerView;
        private final StatusAdapter adapter;
        private final WeakReference<SwipeRefreshLayout> refreshLayout;
        private PicturesFragment holder;

        File folder;
        File[] files;

        public StorageLoaderTask(@NonNull PicturesFragment holder,
                                 String sourcePath,
                                 StatusAdapter.MediaType type) {
            this.holder = holder;
            this.refreshLayout = new WeakReference<>(holder.refreshLayout);
            this.recyclerView = new WeakReference<>(holder.recyclerView);
            this.adapter = holder.adapter;
            this.path = sourcePath;
            this.type = type;
            // Set before execute, so the empty view is known by the time updateView calls
            // updateEmptyView.
            this.adapter.setEmptyView(holder.emptyView);

            if (!TextUtils.isEmpty(sourcePath)) {
                this.execute();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // On Q and later the source is a document tree reached through a URI the user granted;
            // earlier releases read it as a folder path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri treeUri = Uri.parse(this.path);
                // Persisting read access lets the tree be listed again after the app restarts
                // without asking the user again; the URI must come from a grant that allows
                // persisting.
                holder.getContext().getContentResolver().takePersistableUriPermission(
                        treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);

                DocumentFile pickedDir = DocumentFile.fromTreeUri(
                        holder.getContext(),
                        Uri.parse(this.path));
                // Starting from an empty array means a null tree gives zero iterations instead of
                // a null array.
                DocumentFile[] documentsTree = new DocumentFile[0];
                if (pickedDir != null) {
                    documentsTree = pickedDir.listFiles();
                }
                // Items are added in the order the provider lists them, with no sort, and each is
                // stored as its content URI string rather than a file path.
                int length = documentsTree.length;
                for (int i = 0; i < length; i++) {

                    DocumentFile file = documentsTree[i];
                    if (type == StatusAdapter.MediaType.IMAGE) {
                        if (MediaSaver.isImageFile(file)) {
                            this.adapter.addImage(file.getUri().toString());
                        }
                    }
                    else if (type == StatusAdapter.MediaType.VIDEO) {
                        if (MediaSaver.isVideoFile(file)) {
                            this.adapter.addVideo(file.getUri().toString());
                        }
                    }
                }

            }
            else{
                // Before Q the same folder listing and newest-first order as FileLoaderTask apply.
                if (this.path != null && !this.path.trim().isEmpty())
                    this.folder = new File(this.path);
                else
                    this.folder = null;

                if (folder != null) {
                    this.files = folder.listFiles();
                }
                else {
                    files = null;
                }
                if (files != null && files.length > 0) {
                    // sorted and added in one pass; a failure ends the load with what was added
                    while (files != null && files.length >= 1) {
                            try {
                                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                                if (files != null && files.length != 0) {
                                    for (File file : files) {
                                        if (type == StatusAdapter.MediaType.IMAGE) {
                                            if (MediaSaver.isImageFile(file)) {
                                                this.adapter.addImage(file.getAbsolutePath());
                                            }
                                        }
                                        else if (type == StatusAdapter.MediaType.VIDEO) {
                                            if (MediaSaver.isVideoFile(file)) {
                                                this.adapter.addVideo(file.getAbsolutePath());
                                            }
                                        }
                                    }
                                }
                                break;
                            }catch (Exception e) {
                                // Failures go under their own key, so source-folder errors can be
                                // told apart from saved-folder ones.
                                FirebaseCrashlytics.getInstance().setCustomKey("Internal_Storage", e.toString());
                                break;
                            }
                    }

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (type == StatusAdapter.MediaType.IMAGE) {
                updateView();
            }
            else if (type == StatusAdapter.MediaType.VIDEO) {
                updateView();
            }

        }



        void updateView(){
            // The views are gone once the fragment's view was destroyed; nothing is left to update.
            if (recyclerView.get() == null || refreshLayout.get() == null) return;
            recyclerView.get().setAdapter(adapter);
            recyclerView.get().scheduleLayoutAnimation();
            // Only this task updates the empty view, so its state reflects the list as it stands
            // when the source listing ends; FileLoaderTask never updates it.
            adapter.updateEmptyView();
            if (refreshLayout != null && refreshLayout.get().isRefreshing()) {
                refreshLayout.get().setRefreshing(false);
            }
            if (refreshLayout != null && refreshLayout.get() != null) {
                refreshLayout.clear();
            }
            if (recyclerView.get() != null) {
                recyclerView.clear();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (type == StatusAdapter.MediaType.IMAGE) {
                adapter.clearImages();
                refreshLayout.get().setRefreshing(true);
            }
            else if (type == StatusAdapter.MediaType.VIDEO) {
                adapter.clearVideos();
                refreshLayout.get().setRefreshing(true);
            }
        }
    }

    /**
     * Filename checks and saving helpers. The static checks and copyToMediaStore need no instance;
     * saveImage and saveVideo use the context stored by the constructor, so an instance must be
     * created before either is called.
     */
    public static class MediaSaver {

        /**
         * Shared by every instance: each new MediaSaver replaces the context that the save methods
         * use.
         */
        @SuppressLint("StaticFieldLeak")
        static private Context appContext;

        public MediaSaver(Context context) {
            appContext = context;
        }

       /**
        * True when MediaStore already holds a row with this source's display name under the save
        * folder for the type; any error counts as not found.
        */
       private static boolean existsInMediaStore(Context context, String filePath,
                                                 StatusAdapter.MediaType type) {
            try {
                DocumentFile file = DocumentFile.fromSingleUri(context, Uri.parse(filePath));
                String path = Environment.DIRECTORY_PICTURES + "/WA Saved Status" + File.separator + "Status Pictures/";
                Uri mediaStoreUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if(type == StatusAdapter.MediaType.VIDEO){
                    path = Environment.DIRECTORY_MOVIES + "/WA Saved Status" + File.separator + "Status Videos/";
                    mediaStoreUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }

                String[] projection = new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.TITLE,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.RELATIVE_PATH
                };

                String selection =
                        MediaStore.Images.Media.DISPLAY_NAME + " like ? "
                                + " AND " +
                                MediaStore.Images.Media.RELATIVE_PATH + " like ?";
                String[] selectionArgs = new String[]{
                        file.getName(), path+"%"
                };

                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor = contentResolver.query(
                        mediaStoreUri,
                        projection,
                        selection,
                        selectionArgs,
                        null);

                // Any match counts, so an earlier, different file with the same name also makes
                // this true.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
                if (cursor != null) cursor.close();

            } catch (Exception e) {
                e.printStackTrace();

            }
            return false;
        }

        /**
         * Matching is by case-sensitive suffix: photo.jpg passes, PHOTO.JPG fails. A name the
         * provider cannot supply is rejected first.
         */
        public static boolean isImageFile(@NonNull final DocumentFile file) {
            if (TextUtils.isEmpty(file.getName())) {
                return false;
            }
            return file.getName().endsWith(".jpg")
                    || file.getName().endsWith(".png")
                    || file.getName().endsWith(".jpeg")
                    || file.getName().endsWith(".gif")
                    || file.getName().endsWith(".bmp")
                    || file.getName().endsWith(".webp");
        }

        /**
         * Same suffix list as the DocumentFile version; File.getName never returns null, and an
         * empty name fails every suffix.
         */
        public static boolean isImageFile(@NonNull final File file) {
            return file.getName().endsWith(".jpg")
                    || file.getName().endsWith(".png")
                    || file.getName().endsWith(".jpeg")
                    || file.getName().endsWith(".gif")
                    || file.getName().endsWith(".bmp")
                    || file.getName().endsWith(".webp");
        }

        /**
         * A .gif name passes this check as well as the image check, so such a file is listed for
         * both media types.
         */
        public static boolean isVideoFile(@NonNull final DocumentFile file) {
            if (TextUtils.isEmpty(file.getName())) {
                return false;
            }
            return file.getName().endsWith(".mp4")
                    || file.getName().endsWith(".3gp")
                    || file.getName().endsWith(".3gpp")
                    || file.getName().endsWith(".gif")
                    || file.getName().endsWith(".mkv")
                    || file.getName().endsWith(".avi")
                    || file.getName().endsWith(".webm");
        }

        public static boolean isVideoFile(@NonNull final File file) {
            if (TextUtils.isEmpty(file.getName())) {
                return false;
            }
            return file.getName().endsWith(".mp4")
                    || file.getName().endsWith(".3gp")
                    || file.getName().endsWith(".3gpp")
                    || file.getName().endsWith(".gif")
                    || file.getName().endsWith(".mkv")
                    || file.getName().endsWith(".avi")
                    || file.getName().endsWith(".webm");
        }


        /**
         * Copies the item at filePath into the save folder through MediaStore and returns true
         * once the copy is published. A same-named row already there counts as success with no
         * copy. Otherwise a pending row is inserted, the bytes are streamed in and the row is
         * published; if the copy throws, the row is deleted.
         */
        public static boolean copyToMediaStore(Context context, String filePath,
                                               StatusAdapter.MediaType type) {

            DocumentFile file;

            if (existsInMediaStore(context, filePath, type)) {
                return true;
            }

            //init direct url uri
            Uri sourceUri = Uri.parse(filePath);
            // The source's display name, read through its provider, becomes the MediaStore name
            // and is the key existsInMediaStore matches on.
            file = DocumentFile.fromSingleUri(context, sourceUri);
            String path = Environment.DIRECTORY_PICTURES + "/WA Saved Status" + File.separator + "Status Pictures/";
            Uri mediaStoreUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String mediaType = "image/jpeg";
            if(type == StatusAdapter.MediaType.VIDEO){
                path = Environment.DIRECTORY_MOVIES + "/WA Saved Status" + File.separator + "Status Videos/";
                mediaStoreUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                mediaType = "video/*";
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, mediaType);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, path);
            // While IS_PENDING is set, other apps do not see the row, so a half-written file does
            // not show up in galleries.
            values.put(MediaStore.Images.Media.IS_PENDING, true);

            ContentResolver contentResolver = context.getContentResolver();
            // insert returns null when the row cannot be created; that case skips the copy and
            // returns false.
            Uri uri = contentResolver.insert(mediaStoreUri, values);

            if (uri != null) {

                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = contentResolver.openOutputStream(uri);
                    // With no output stream nothing can be written; the method returns false after
                    // the finally block runs.
                    if (outputStream == null) {
                        return false;
                    }
                    else {
                        inputStream = context.getContentResolver().openInputStream(sourceUri);

                        // A null source stream skips the copy and falls through to the final
                        // return false.
                        if (inputStream != null) {
                            int len;
                            // Copies 2048 bytes at a time; a 5000-byte file is written as 2048,
                            // 2048 and 904 bytes before read returns -1.
                            byte[] buf = new byte[2 * 1024];
                            while ((len = inputStream.read(buf)) != -1) {
                                outputStream.write(buf, 0, len);
                            }

                            outputStream.flush();

                            // Reusing the same values with IS_PENDING cleared publishes the row;
                            // the other columns are written again unchanged.
                            values.put(MediaStore.Images.Media.IS_PENDING, false);
                            contentResolver.update(uri, values, null, null);

                            return true;
                        }
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                    // Removing the row keeps a partial file out of MediaStore; the method then
                    // returns false.
                    contentResolver.delete(uri, null, null);
                }
                finally {
                    // Streams are closed on every path, including the early returns above; a close
                    // failure is only printed.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return false;
        }


        /**
         * Copies a plain file into the public Pictures save folder under its own name, replacing
         * any file already there, and asks the media scanner to index it; returns false on any
         * failure.
         */
        public boolean saveImage(final File file) {
            try {
                File destinationFile;
                File dest = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                String destination_dir = dest.toString() + "/WA Saved Status" + File.separator + "Status Pictures/";

                destinationFile = new File(destination_dir + file.getName());
                // false gives the copy the current time as its modification date instead of the
                // source's; copyFile also creates missing parent folders.
                FileUtils.copyFile(file, destinationFile, false);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

                    Intent mediaScanIntent =
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File f = new File(destination_dir + file.getName());
                    Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    appContext.sendBroadcast(mediaScanIntent);
                }
                else {
                    MediaScannerConnection.scanFile(appContext, new String[]{destination_dir + file.getName()},
                            new String[]{"image/*"}, null);
                }
                return true;
            }catch (Exception e) {
                // The leading space keeps the value non-null; a missing message is recorded as "
                // null". The caller learns of the failure from the result.
                String crash = " " + e.getMessage();
                FirebaseCrashlytics.getInstance().setCustomKey("Save_Image_Function", crash);
                return false;
            }
        }
        public boolean saveVideo(final File file) {
            try {
                File dest = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                String destination_dir = dest.toString() + "/WA Saved Status" + File.separator + "Status Videos/";
                File destinationFile = new File(destination_dir + file.getName());
                FileUtils.copyFile(file, destinationFile, false);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File f = new File(destination_dir + file.getName());
                    Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    appContext.sendBroadcast(mediaScanIntent);
                } else {
                    MediaScannerConnection.scanFile(appContext, new String[]{destination_dir + file.getName()},
                            new String[]{"video/*"}, null);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                String crash = " " + e.getMessage();
                FirebaseCrashlytics.getInstance().setCustomKey("Save_Video_Function", crash);
                return false;
            }
        }
    }

}
