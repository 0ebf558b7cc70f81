/*
 * Shows a three-column grid of status images or videos from one folder and lets the user open,
 * share, save or delete items one at a time, or select several through a contextual action mode.
 * The host sets the folder path, file name, media type and source name through the setters before
 * the view is built, because onCreateView and reload() read them. reload() builds a
 * StatusPresenter from this fragment and those settings and starts it. StatusAdapter reports taps
 * through the MediaActionListener methods. While actionMode is non-null, every tap toggles
 * selection instead of acting on the item. From Android Q on, adapter paths are handled as content
 * URI strings; below Q they are handled as plain file paths.
 */
package app.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.statussaverforwhatsapp.ActivityForW;
import com.app.statussaverforwhatsapp.R;
import com.app.statussaverforwhatsapp.activities.GaleriaActivity;
import com.app.statussaverforwhatsapp.activities.MoreStatus;
import com.app.statussaverforwhatsapp.activities.VidPlayer;
import com.app.statussaverforwhatsapp.adaptador.StatusAdapter;
import com.app.statussaverforwhatsapp.adaptador.StatusAdapter.MediaType;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.dialogs.AppDialogs;
import app.status.GridSpacingDecoration;
import app.status.StatusPresenter;

import ads.AdManager;

import listener.MediaActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the adapter's per-item callbacks. Every tap handler first checks actionMode, so the
 * same tap either changes the selection or runs the item action.
 */
public class PicturesFragment extends Fragment implements MediaActionListener {

    // --- Vista ---
    public RecyclerView recyclerView;
    /**
     * View references are bound in onCreateView. adapter is also replaced on each reload(), so any
     * code holding an older adapter instance sees stale data.
     */
    public SwipeRefreshLayout refreshLayout;
    public StatusAdapter adapter;
    public ImageView emptyView;

    // --- Estado de UI ---
    public ActionMode actionMode;
    /**
     * One callback instance serves every action mode. Its onDestroyActionMode sets actionMode back
     * to null, which is what takes the tap handlers out of selection mode.
     */
    private final SelectionCallback selectionCallback = new SelectionCallback();

    // --- Contexto / configuración ---
    private AppCompatActivity activity;
    /**
     * Set in onAttach only when the host context is an ActivityForW, and cleared in onDetach.
     * onViewCreated reads the ad settings from it when it is non-null.
     */
    private ActivityForW parentActivity;
    private String sourceName;   // nombre de la actividad que instanció el fragment (para fallback)
    /**
     * fileName and folderPath are used only to construct the StatusPresenter in reload().
     */
    private String fileName;
    private String folderPath;
    /**
     * Chooses which adapter path list is used, the MIME type for sharing, the viewer activity and
     * the crash key name. A value other than IMAGE or VIDEO matches none of those branches.
     */
    private MediaType mediaType;

    // --- Loaders ---
    private StatusPresenter.StorageLoaderTask imageLoadTask;
    private StatusPresenter.FileLoaderTask videoLoadTask;
    /**
     * Holds the presenter from the latest reload(). onActivityResult calls it for MediaStore
     * deletion, so it must have been created by then.
     */
    private StatusPresenter loader;

    // --- Ads ---
    private String adsEnabled;
    /**
     * adsEnabled is read with Boolean.parseBoolean, so only "true" (in any letter case) enables
     * ads. adType is compared exactly against "admob".
     */
    private String adType;

    // --- Estado ---
    private String pendingPath = "";
    /**
     * The grid's scroll state is captured into savedLayoutState before each single-item action, so
     * onActivityResult can put the grid back where it was.
     */
    private RecyclerView.LayoutManager layoutState;
    private Parcelable savedLayoutState;

    // ---------------------------------------------------------------------------------------------
    // Setters

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMediaType(MediaType mediaType) {
        // Must be set before onCreateView, which builds the first StatusAdapter with this value.
        this.mediaType = mediaType;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /** Copia activity desde getActivity() si está disponible; si no, usa el singleton según sourceName. */
    private void ensureActivity() {
        // The host activity wins whenever it is available. The static instances are only a
        // fallback when the fragment has no host.
        if (this.activity == null && getActivity() != null) {
            this.activity = (AppCompatActivity) getActivity();
        }
        if (this.activity == null && getActivity() == null) {
            // Reached only with no host. sourceName must then be set to the simple class name of
            // ActivityForW or MoreStatus, or activity stays null.
            if (sourceName.equals(ActivityForW.class.getSimpleName())) {
                this.activity = ActivityForW.getInstance();
            }
            if (sourceName.equals(MoreStatus.class.getSimpleName())) {
                this.activity = MoreStatus.getInstance();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Ciclo de vida

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Resolved before super.onCreate, so activity is already set for any work that follows in
        // the lifecycle.
        ensureActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an ActivityForW host supplies ad settings. getActivity() returns the context just
        // attached, so the cast matches the instanceof check.
        if (parentActivity == null && context instanceof ActivityForW) {
            parentActivity = (ActivityForW) getActivity();
        }
        ensureActivity();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // activity is required for the colour lookups below. A null here would make
        // ContextCompat.getColor fail.
        if (activity == null) {
            ensureActivity();
        }

        View root = inflater.inflate(R.layout.fragment_pictures, container, false);
        emptyView = root.findViewById(R.id.vista_vacia);

        recyclerView = root.findViewById(R.id.pictures_recyclerView);
        refreshLayout = root.findViewById(R.id.fragment_foto);

        adapter = new StatusAdapter(mediaType, this);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh runs the same full reload as first display, including cancelling any
        // running tasks.
        refreshLayout.setOnRefreshListener(this::reload);
        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(activity, R.color.colorPrimary),
                ContextCompat.getColor(activity, R.color.colorPrimaryDark)
        );

        // Three columns per row; the decoration adds spacing of 2 between cells.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2));

        // Loading starts each time the view is created, so returning from the back stack fetches
        // the list again.
        reload();

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (activity == null) {
            ensureActivity();
        }

        // Without an ActivityForW host, ads default to enabled with type "facebook". onItemClick()
        // shows an interstitial only for "admob", so it launches the viewer directly.
        if (parentActivity == null) {
            adsEnabled = "true";
            adType = "facebook";
        } else {
            adsEnabled = parentActivity.getAdsEnabled();
            adType = parentActivity.getAdsType();
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        // finish() triggers onDestroyActionMode, which clears the selection. Selection therefore
        // never survives a pause.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop cancels only tasks that are still RUNNING. onDetach below cancels them whatever
        // their status.
        if (imageLoadTask != null && imageLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            imageLoadTask.cancel(true);
        }
        if (videoLoadTask != null && videoLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            videoLoadTask.cancel(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to the host after detaching. onAttach sets it
        // again when the fragment is reattached to an ActivityForW.
        parentActivity = null;
        if (imageLoadTask != null) {
            imageLoadTask.cancel(true);
        }
        if (videoLoadTask != null) {
            videoLoadTask.cancel(true);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Acciones / UI

    private void reload() {
        // Closing the action mode first resets actionMode and the selection before a new adapter
        // replaces the old one.
        if (actionMode != null) {
            actionMode.finish();
        }
        if (adapter != null && adapter.getSelectedCount() == 0) {
            adapter.clearSelection();
        }

        if (imageLoadTask != null && imageLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            imageLoadTask.cancel(true);
        }
        if (videoLoadTask != null && videoLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            videoLoadTask.cancel(true);
        }

        // A fresh adapter and presenter are made on every reload. The presenter receives this
        // fragment, the media type, the folder path and the file name.
        adapter = new StatusAdapter(mediaType, this);
        loader = new StatusPresenter(this, mediaType, folderPath, fileName);
        loader.startLoading();
    }

    @Override
    public void onDeleteClick(int position) {
        // In selection mode a tap only toggles the item. If the count drops to 0 the mode ends;
        // otherwise the title shows the count, for example "3", and invalidate() re-runs
        // onPrepareActionMode.
        if (actionMode != null) {
            adapter.toggleSelection(position);
            int total = adapter.getSelectedCount();
            if (total == 0) {
                actionMode.finish();
            } else {
                actionMode.setTitle(String.valueOf(total));
                actionMode.invalidate();
            }
        } else {
            // Saved before acting so onActivityResult can restore the scroll position later.
            layoutState = recyclerView.getLayoutManager();
            if (layoutState != null) {
                savedLayoutState = layoutState.onSaveInstanceState();
            }
            try {
                // Below Q the adapter path is a plain file path, looked up in this tab's list. The
                // item is removed from the grid, with the message, only if the deletion succeeds.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    File archivo = new File(adapter.getPath(position));
                    for (String path : mediaType == MediaType.VIDEO ? adapter.getVideoPaths() : adapter.getImagePaths()) {
                        if (path.equals(adapter.getPath(position))) {
                            if (archivo.exists() && archivo.delete()) {
                                adapter.removeItem(position);
                                AppDialogs.showSnackbar(activity, refreshLayout, R.string.delete);
                            }
                            break;
                        }
                    }
                } else {
                    // From Q on, the path is a URI string. An empty one skips the deletion, but
                    // the empty view is still refreshed below.
                    String fileUri = adapter.getPath(position);
                    if (!TextUtils.isEmpty(fileUri)) {
                        // fromSingleUri wraps one document URI. delete() returns false rather than
                        // removing the item from the grid when the file cannot be deleted.
                        DocumentFile document = DocumentFile.fromSingleUri(activity, Uri.parse(fileUri));
                        if (document.delete()) {
                            adapter.removeItem(position);
                            AppDialogs.showSnackbar(activity, refreshLayout, R.string.delete);
                        }
                    }
                }
                // Runs after both branches and whether or not anything was deleted, so the empty
                // placeholder follows the adapter's current count.
                adapter.updateEmptyView();
            } catch (Exception e) {
                // The key name depends on the media type, so image and video failures are reported
                // separately. The exception is recorded, not rethrown, so the grid stays usable.
                String keyCustom = mediaType == MediaType.VIDEO ? "VIDEO_DELETE_CRASH" : "IMG_DELETE_CRASH";
                FirebaseCrashlytics.getInstance().setCustomKey(keyCustom, e.toString());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void onShareClick(int position) {
        try {
            if (actionMode != null) {
                adapter.toggleSelection(position);
                int total = adapter.getSelectedCount();
                if (total == 0) {
                    actionMode.finish();
                } else {
                    actionMode.setTitle(String.valueOf(total));
                    actionMode.invalidate();
                }
            } else {
                layoutState = recyclerView.getLayoutManager();
                if (layoutState != null) {
                    savedLayoutState = layoutState.onSaveInstanceState();
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                if (mediaType == MediaType.IMAGE) {
                    shareIntent.setType("image/*");
                    // From Q on, the stored URI string is shared as is, with read permission
                    // granted to the receiver.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String contentUri = adapter.getPath(position);
                        if (!TextUtils.isEmpty(contentUri)) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(contentUri));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From N up to Q, the file must be in the image list and is exposed
                        // through the FileProvider authority. getUriForFile throws
                        // IllegalArgumentException for a file outside the provider's configured
                        // roots; the catch below absorbs it.
                        for (String path : adapter.getImagePaths()) {
                            if (path.equals(adapter.getPath(position))) {
                                File archivo = new File(adapter.getPath(position));
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        FileProvider.getUriForFile(activity,
                                                "com.app.statussaverforwhatsapp.provider",
                                                archivo));
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                        }
                    } else {
                        for (String path : adapter.getImagePaths()) {
                            if (path.equals(adapter.getPath(position))) {
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.fromFile(new File(adapter.getPath(position))));
                            }
                        }
                    }
                } else if (mediaType == MediaType.VIDEO) {
                    shareIntent.setType("video/*");
                    // The video branches mirror the image ones, but they check the path against
                    // the video list.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String contentUri = adapter.getPath(position);
                        if (!TextUtils.isEmpty(contentUri)) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(contentUri));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        for (String path : adapter.getVideoPaths()) {
                            if (path.equals(adapter.getPath(position))) {
                                File archivo = new File(adapter.getPath(position));
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        FileProvider.getUriForFile(activity,
                                                "com.app.statussaverforwhatsapp.provider",
                                                archivo));
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                        }
                    } else {
                        for (String path : adapter.getVideoPaths()) {
                            if (path.equals(adapter.getPath(position))) {
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.fromFile(new File(adapter.getPath(position))));
                            }
                        }
                    }
                }
                // A chooser is shown so the user picks the target app every time.
                activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share)));
            }
        } catch (Exception e) {
            // Any failure while building or launching the share is only printed, and nothing is
            // shown to the user.
            e.printStackTrace();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void onItemClick(int position) {
        if (actionMode != null) {
            adapter.toggleSelection(position);
            int total = adapter.getSelectedCount();
            if (total == 0) {
                actionMode.finish();
            } else {
                actionMode.setTitle(String.valueOf(total));
                actionMode.invalidate();
            }
        } else {
            layoutState = recyclerView.getLayoutManager();
            if (layoutState != null) {
                savedLayoutState = layoutState.onSaveInstanceState();
            }

            // Starts empty and is replaced with the viewer for the media type. The viewer receives
            // the tapped position, the full path list, and the ad type and enabled flag.
            Intent intent = new Intent();
            if (mediaType == MediaType.IMAGE) {
                intent = new Intent(activity, GaleriaActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("tipoads", adType);
                intent.putExtra("habilitado", adsEnabled);
                intent.putStringArrayListExtra("list", adapter.getImagePaths());
            } else if (mediaType == MediaType.VIDEO) {
                intent = new Intent(activity, VidPlayer.class);
                intent.putExtra("position", position);
                intent.putExtra("tipoads", adType);
                intent.putExtra("habilitado", adsEnabled);
                intent.putStringArrayListExtra("list", adapter.getVideoPaths());
            }

            // ---- ADMOB ----
            if (Boolean.parseBoolean(adsEnabled) && adType.equals("admob")) {
                // Copied into an effectively final local so the anonymous callback can capture it.
                Intent finalIntent = intent;
                AdManager.getInstance().showFullScreenAd(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Both the dismissed and the failed paths start the viewer, so the user
                        // reaches it whether or not the ad appears. Request code 113 is used for
                        // every viewer launch.
                        startActivityForResult(finalIntent, 113);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        startActivityForResult(finalIntent, 113);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // no-op
                    }
                }, activity);
            } else {
                startActivityForResult(intent, 113);
            }
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Toggles first, so the first long press starts the mode with a count of 1. A long press
        // on the only selected item leaves 0 and ends the mode at once.
        adapter.toggleSelection(position);
        int selected = adapter.getSelectedCount();
        if (actionMode == null) {
            actionMode = activity.startSupportActionMode(selectionCallback);
            actionMode.setTitle(String.valueOf(selected));
        } else {
            actionMode.setTitle(String.valueOf(selected));
        }
        if (selected == 0) {
            actionMode.finish();
        }
        return true;
    }

    @Override
    public void onSaveClick(int position) {
        if (actionMode != null) {
            adapter.toggleSelection(position);
            int total = adapter.getSelectedCount();
            if (total == 0) {
                actionMode.finish();
            } else {
                actionMode.setTitle(String.valueOf(total));
                actionMode.invalidate();
            }
        } else {
            layoutState = recyclerView.getLayoutManager();
            if (layoutState != null) {
                savedLayoutState = layoutState.onSaveInstanceState();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String fileUri = adapter.getPath(position);
                if (!TextUtils.isEmpty(fileUri)) {
                    // From Q on, the content URI string is copied into MediaStore. The boolean
                    // result picks the success or error message.
                    if (StatusPresenter.MediaSaver.copyToMediaStore(activity, fileUri, mediaType)) {
                        AppDialogs.showSnackbar(activity, refreshLayout, R.string.success_save_file);
                    } else {
                        AppDialogs.showSnackbar(activity, refreshLayout, R.string.error_save_file);
                    }
                } else {
                    AppDialogs.showSnackbar(activity, refreshLayout, R.string.error_save_file);
                }
            } else {
                // Below Q the outcome of saveImage or saveVideo decides the message.
                String fileUri = adapter.getPath(position);
                if (!TextUtils.isEmpty(fileUri)) {
                    boolean saved = false;
                    if (mediaType == MediaType.IMAGE) {
                        // A fresh MediaSaver is built on each save. Any other media type leaves
                        // saved false, which shows the error message.
                        saved = new StatusPresenter.MediaSaver(activity).saveImage(new File(fileUri));
                    } else if (mediaType == MediaType.VIDEO) {
                        saved = new StatusPresenter.MediaSaver(activity).saveVideo(new File(fileUri));
                    }
                    AppDialogs.showSnackbar(activity, refreshLayout, saved ? R.string.success_save_file : R.string.error_save_file);
                } else {
                    AppDialogs.showSnackbar(activity, refreshLayout, R.string.error_save_file);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the returned result code is 113, the scroll state saved before the launch is
        // restored into the grid's current layout manager.
        if (resultCode == 113) { // ADMOB
            System.out.println("App --> " + resultCode);
            layoutState = recyclerView.getLayoutManager();
            if (layoutState != null) {
                layoutState.onRestoreInstanceState(savedLayoutState);
            }
        }

        // For request 101, RESULT_OK on Q or later asks the presenter to delete pendingPath from
        // MediaStore. Any other result clears pendingPath.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    loader.deleteFromMediaStore(activity, pendingPath, mediaType);
                }
            } else {
                pendingPath = "";
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // ActionMode de selección

    private class SelectionCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(@NonNull ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Nothing in the menu depends on the count. Returning true still lets invalidate()
            // from the tap handlers refresh the mode.
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, @NonNull MenuItem item) {
            int i = item.getItemId();
            if (i == R.id.borrar) {
                try {
                    // On failure the list is reloaded from storage. reload() also finishes the
                    // mode, so the grid matches the files again.
                    adapter.deleteFiles(activity, adapter.getSelectedPositions());
                    adapter.updateEmptyView();
                    mode.finish();
                } catch (Exception e) {
                    reload();
                }
                return true;

            } else if (i == R.id.compartir) {
                // The action is chosen by how many URIs were built. With 1 it is ACTION_SEND with
                // one stream; with more, ACTION_SEND_MULTIPLE with a list; with none, a snackbar.
                // The action mode stays open after sharing.
                Intent finalIntent = new Intent();
                if (mediaType == MediaType.IMAGE) {
                    finalIntent.setType("image/*");
                } else if (mediaType == MediaType.VIDEO) {
                    finalIntent.setType("video/*");
                }
                List<Integer> selectedItems = adapter.getSelectedPositions();

                // From Q on, empty paths are skipped. For example, 3 selected items with one empty
                // path give 2 URIs and a SEND_MULTIPLE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ArrayList<Uri> imageUris = new ArrayList<>();
                    for (int position : selectedItems) {
                        String contentUri = adapter.getPath(position);
                        if (!TextUtils.isEmpty(contentUri)) imageUris.add(Uri.parse(contentUri));
                    }
                    if (imageUris.size() == 1) {
                        finalIntent.setAction(Intent.ACTION_SEND);
                        finalIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
                        finalIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(finalIntent);
                    } else if (imageUris.size() > 1) {
                        finalIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        finalIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        finalIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(finalIntent);
                    } else {
                        AppDialogs.showSnackbar(activity, refreshLayout, R.string.error_share_files);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From N up to Q, every selected path becomes a FileProvider URI, with no
                    // empty-path filter. Unlike the other branches, this one has no catch around
                    // getUriForFile.
                    ArrayList<Uri> imageUris = new ArrayList<>();
                    for (int position : selectedItems) {
                        File file = new File(adapter.getPath(position));
                        imageUris.add(FileProvider.getUriForFile(activity,
                                "com.app.statussaverforwhatsapp.provider", file));
                    }
                    if (imageUris.size() == 1) {
                        finalIntent.setAction(Intent.ACTION_SEND);
                        finalIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
                        finalIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(finalIntent);
                    } else if (imageUris.size() > 1) {
                        finalIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        finalIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        finalIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(finalIntent);
                    } else {
                        AppDialogs.showSnackbar(activity, refreshLayout, R.string.error_share_files);
                    }
                } else {
                    ArrayList<Uri> imageUris = new ArrayList<>();
                    for (int position : selectedItems) {
                        File file = new File(adapter.getPath(position));
                        Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                        imageUris.add(uri);
                    }
                    if (imageUris.size() == 1) {
                        finalIntent.setAction(Intent.ACTION_SEND);
                        finalIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
                        startActivity(Intent.createChooser(finalIntent, getString(R.string.share)));
                    } else if (imageUris.size() > 1) {
                        finalIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        finalIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        startActivity(Intent.createChooser(finalIntent, getString(R.string.share)));
                    } else {
                        AppDialogs.showSnackbar(activity, refreshLayout, R.string.error_share_files);
                    }
                }
                return true;

            } else if (i == R.id.guardar) {
                // The saved message is shown once saveFiles has started; when it throws, the list is
                // reloaded instead.
                try {
                    // mode.finish() runs only if saveFiles returns without throwing. A throw
                    // reloads the list and skips the message.
                    adapter.saveFiles(activity, adapter.getSelectedPositions());
                    mode.finish();
                } catch (Exception e) {
                    reload();
                    return true;
                }
                if (mediaType == MediaType.IMAGE) {
                    AppDialogs.showSnackbar(activity, refreshLayout, R.string.picturesaved);
                } else if (mediaType == MediaType.VIDEO) {
                    AppDialogs.showSnackbar(activity, refreshLayout, R.string.videosaved);
                }
                return true;

            } else if (i == R.id.seleccionar_todo) {
                // Select-all acts as a toggle. When everything is already selected, it clears the
                // selection and ends the mode. Otherwise only unselected items are toggled: 5
                // items with 2 selected means 3 toggles and the title "5".
                if (adapter.getItemCount() == adapter.getSelectedCount()) {
                    adapter.clearSelection();
                    mode.finish();
                } else {
                    for (int j = 0; j < adapter.getItemCount(); j++) {
                        if (!adapter.isSelected(j)) {
                            adapter.toggleSelection(j);
                        }
                    }
                    mode.setTitle(String.valueOf(adapter.getSelectedCount()));
                }
                return true;
            }
            // Returning false for an unknown id leaves the click unhandled.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Every path that finishes the mode ends here. Clearing actionMode sends taps back to
            // their item actions.
            adapter.clearSelection();
            actionMode = null;
        }
    }
}
