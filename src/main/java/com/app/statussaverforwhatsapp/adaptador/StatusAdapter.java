/*
 * Backs a RecyclerView of image or video thumbnails whose paths callers add through addImage or
 * addVideo. The MediaType fixed at construction decides which of the two path lists, which row
 * layout and which loading branch are used everywhere. Binding loads each thumbnail with Glide and
 * shows the selection overlay only for selected positions. Row taps are passed by position to a
 * MediaActionListener. Save and delete requests run in FileTask off the main thread, which records
 * the positions that worked; back on the main thread it removes deleted rows, refreshes the empty
 * view and shows a Toast.
 */
package com.app.statussaverforwhatsapp.adaptador;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.app.statussaverforwhatsapp.R;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.status.StatusPresenter;
import base.SelectableAdapter;
import listener.MediaActionListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Selection state comes from SelectableAdapter, and onBindViewHolder reads it through isSelected
 * to show or hide the overlay.
 */
public class StatusAdapter extends SelectableAdapter<StatusAdapter.StatusViewHolder> {

    // Referencia a la vista de mensaje vacío
    private View emptyView;

    /**
     * Both lists always exist, but counting, binding, removal and FileTask read only the list that
     * matches mediaType. Paths added to the other list are kept but never shown.
     */
    @SuppressLint("StaticFieldLeak")
    private final ArrayList<String> imagePaths;
    private final ArrayList<String> videoPaths;
    private final MediaActionListener listener;
    private final MediaType mediaType;

    /**
     * Chosen once per adapter. It selects the row layout, the path list and the MediaStore type
     * passed when saving.
     */
    public enum MediaType {
        IMAGE,
        VIDEO
    }

    /**
     * BORRAR is what deleteFiles passes. saveFiles passes GUARDAR_VIDEO for a video adapter and
     * GUARDAR_IMAGEN for any other.
     */
    public enum FileAction {
        BORRAR,
        GUARDAR_VIDEO,
        GUARDAR_IMAGEN
    }

    public StatusAdapter(MediaType tipo, MediaActionListener escuchador) {
        mediaType = tipo;
        listener = escuchador;
        imagePaths = new ArrayList<>();
        videoPaths = new ArrayList<>();
    }

    // Método público para añadir ruta de imagen
    public void addImage(String path) {
        // Adding does not notify the RecyclerView, so callers must call a notify method after a
        // batch of adds.
        this.imagePaths.add(path);
    }

    // Método público para añadir ruta de video
    public void addVideo(String path) {
        this.videoPaths.add(path);
    }

    // Método público para limpiar imágenes
    public void clearImages() {
        // Clearing does not notify either. The caller refreshes the view and, if wanted, calls
        // updateEmptyView.
        imagePaths.clear();
    }

    // Método público para limpiar videos
    public void clearVideos() {
        videoPaths.clear();
    }

    @NonNull
    @SuppressLint("StaticFieldLeak")
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup padre, int tipoVista) {
        // Whichever layout is inflated must contain every id that StatusViewHolder looks up,
        // because its constructor attaches listeners to those views straight away.
        int diseno = 0;
        if (mediaType == MediaType.IMAGE) {
            diseno = R.layout.pictures_item_view;
        }
        if (mediaType == MediaType.VIDEO) {
            diseno = R.layout.videos_item_view;
        }
        View viewTemporal = LayoutInflater.from(padre.getContext()).inflate(diseno, padre, false);
        return new StatusViewHolder(viewTemporal, listener, mediaType);
    }

    @Override
    public int getItemCount() {
        // The count follows the same list that onBindViewHolder indexes. If they differed, binding
        // would read past the end of the list.
        if (mediaType == MediaType.IMAGE) {
            return imagePaths != null ? imagePaths.size() : 0;
        } else if (mediaType == MediaType.VIDEO) {
            return videoPaths != null ? videoPaths.size() : 0;
        } else {
            return imagePaths != null ? imagePaths.size() : 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, int posicion) {
        // Carga de miniaturas con Glide
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mediaType == MediaType.IMAGE) {
                // thumbnail(0.1f) first shows a copy at one tenth of the size while the full
                // bitmap loads. The transparent placeholder covers the gap until it arrives.
                Glide.with(holder.thumbnail)
                        .asBitmap()
                        .load(Uri.parse(imagePaths.get(posicion)))
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.transparent)
                        .into(holder.thumbnail);
            } else if (mediaType == MediaType.VIDEO) {
                Glide.with(holder.thumbnail)
                        .asBitmap()
                        .load(Uri.parse(videoPaths.get(posicion)))
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.transparent)

                        .into(holder.thumbnail);
            }
        } else {
            if (mediaType == MediaType.IMAGE) {
                File fichero = new File(imagePaths.get(posicion));
                Glide.with(holder.thumbnail)
                        .asBitmap()
                        .load(fichero)
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.transparent)
                        .into(holder.thumbnail);
            } else if (mediaType == MediaType.VIDEO) {
                File fichero = new File(videoPaths.get(posicion));
                Glide.with(holder.thumbnail)
                        .asBitmap()
                        .load(fichero)
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.transparent)
                        .into(holder.thumbnail);
            }
        }

        // Rows are recycled, so visibility must be set on every bind in both directions. Otherwise
        // a reused row would keep a checkmark left from an earlier position.
        int visibilidad = isSelected(posicion) ? View.VISIBLE : View.GONE;
        holder.parentLayout.setVisibility(visibilidad);
        holder.selectionIcon.setVisibility(visibilidad);
    }

    // === ViewHolder ===
    public static class StatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView thumbnail;
        ImageButton saveButton;
        ImageButton deleteButton;
        ImageButton shareButton;
        RelativeLayout parentLayout;
        ImageView selectionIcon;
        FrameLayout card;
        private final MediaActionListener listener;
        private final MediaType mediaType;

        /**
         * Each of the looked-up views gets its own lambda below. The item view's own listeners
         * send taps to onClick, which only acts when the tapped view's id is one of the four known
         * ids.
         */
        StatusViewHolder(View itemView, MediaActionListener listener, MediaType mediaType) {
            super(itemView);

            this.card = itemView.findViewById(R.id.Tarjeta);

            this.thumbnail = itemView.findViewById(R.id.pictures_thumbnail);
            this.saveButton = itemView.findViewById(R.id.guardar_imgXYZ);
            this.deleteButton = itemView.findViewById(R.id.borrar_imgXYZ);
            this.shareButton = itemView.findViewById(R.id.compartir_imgXYZ);
            this.parentLayout = itemView.findViewById(R.id.parent_pic);
            this.selectionIcon = itemView.findViewById(R.id.selection);

            this.listener = listener;
            this.mediaType = mediaType;

            itemView.setOnClickListener(this::onClick);
            itemView.setOnLongClickListener(this::onLongClick);

            thumbnail.setOnLongClickListener(elemento -> onThumbnailLongClick(listener, elemento));
            thumbnail.setOnClickListener(elemento -> onThumbnailClick(listener, elemento));
            saveButton.setOnClickListener(elemento -> onSaveClick(listener, elemento));
            deleteButton.setOnClickListener(elemento -> onDeleteClick(listener, elemento));
            shareButton.setOnClickListener(elemento -> onShareClick(listener, elemento));
        }

        /**
         * Returning true consumes the long press, so the thumbnail's click listener does not also
         * fire for it.
         */
        private boolean onThumbnailLongClick(MediaActionListener listener, View v) {
            if (listener != null) listener.onItemLongClick(getAdapterPosition());
            return true;
        }

        private void onThumbnailClick(MediaActionListener listener, View v) {
            if (listener != null) listener.onItemClick(getAdapterPosition());
        }

        /**
         * Both media types send the same call. The listener tells images and videos apart by its
         * own context.
         */
        private void onSaveClick(MediaActionListener listener, View v) {
            if (mediaType == MediaType.IMAGE) {
                if (listener != null) listener.onSaveClick(getAdapterPosition());
            } else if (mediaType == MediaType.VIDEO) {
                if (listener != null) listener.onSaveClick(getAdapterPosition());
            }
        }


        private void onDeleteClick(MediaActionListener listener, View v) {
            if (mediaType == MediaType.IMAGE) {
                listener.onDeleteClick(getAdapterPosition());
            } else if (mediaType == MediaType.VIDEO) {
                listener.onDeleteClick(getAdapterPosition());
            }
        }

        private void onShareClick(MediaActionListener listener, View v) {
            if (mediaType == MediaType.IMAGE) {
                if (listener != null) listener.onShareClick(getAdapterPosition());
            } else if (mediaType == MediaType.VIDEO) {
                if (listener != null) listener.onShareClick(getAdapterPosition());
            }
        }

        @Override
        public void onClick(View vista) {
            // NO_POSITION is reported while the row is being removed or rebound. Skipping it keeps
            // -1 away from the listener.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (listener != null) {
                int viewId = vista.getId();
                if (viewId == R.id.pictures_thumbnail) listener.onItemClick(getAdapterPosition());
                else if (viewId == R.id.compartir_imgXYZ)
                    listener.onShareClick(getAdapterPosition());
                else if (viewId == R.id.borrar_imgXYZ)
                    listener.onDeleteClick(getAdapterPosition());
                else if (viewId == R.id.guardar_imgXYZ)
                    listener.onSaveClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View vista) {
            // The conditions short-circuit. With no position or no listener, the method returns
            // false without calling the listener, and the long press is not consumed.
            return getAdapterPosition() != RecyclerView.NO_POSITION
                    && listener != null
                    && listener.onItemLongClick(getAdapterPosition());
        }
    }

    /**
     * notifyItemRemoved animates the removed row. notifyItemRangeChanged then rebinds the rows
     * from that position on, so each shifted row shows the selection state of its new index.
     */
    public void removeItem(int position) {
        if (mediaType == MediaType.IMAGE || mediaType == MediaType.VIDEO) {
            if (mediaType == MediaType.IMAGE) {
                imagePaths.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, imagePaths.size());

            } else {
                videoPaths.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, videoPaths.size());
            }
        }
    }

    // Orden descendente
    private static int compare(Integer order1, Integer order2) {
        // Swapping the operands sorts from largest to smallest. For example, compare(1, 4) is 3,
        // so 4 is placed before 1.
        return order2 - order1;
    }

    // --- REMOVE MULTIPLE ITEMS ---
    public void removeItems(List<Integer> positions) {
        try {
            // Removing from the highest index down keeps the lower indexes valid. For example, [1,
            // 4, 2] is sorted in place to [4, 2, 1]; removing 4 first leaves indexes 2 and 1 still
            // pointing at the same entries.
            Collections.sort(positions, StatusAdapter::compare);

            for (Integer index : positions) {
                removeItemAt(index);
            }
            // Muestra u oculta el mensaje de carpeta vacía
            updateEmptyView();
        } catch (Exception e) {
            // Any exception, such as an index past the end, stops the removals that remain and
            // skips updateEmptyView. It is reported to Crashlytics instead of being thrown.
            FirebaseCrashlytics.getInstance().setCustomKey("RemoveItems", e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }



    /**
     * This does the same work as removeItem. removeItems relies on it for each index in turn.
     */
    public void removeItemAt(int posicion) {
        if (mediaType == MediaType.IMAGE) {
            imagePaths.remove(posicion);
            notifyItemRemoved(posicion);
            notifyItemRangeChanged(posicion, imagePaths.size());

        } else if (mediaType == MediaType.VIDEO) {
            videoPaths.remove(posicion);
            notifyItemRemoved(posicion);
            notifyItemRangeChanged(posicion, videoPaths.size());

        }
    }

    // --- BORRADO LOCAL ---
    public void deleteFiles(Context context, List<Integer> posicionsToDelete) {
        // The call returns at once. The rows are removed later, in onPostExecute, only for files
        // that were actually deleted, so the caller gets no result here.
        new FileTask(context, FileAction.BORRAR, posicionsToDelete).execute();
    }

    // --- GUARDADO LOCAL ---
    public void saveFiles(Context context, List<Integer> posicionsToSave) {
        // Saving leaves the lists as they are. Only a Toast reports the outcome.
        new FileTask(context, mediaType == MediaType.VIDEO ? FileAction.GUARDAR_VIDEO : FileAction.GUARDAR_IMAGEN, posicionsToSave).execute();
    }

    @SuppressLint("StaticFieldLeak")
    private class FileTask extends AsyncTask<Void, Void, Void> {
        /**
         * The Context is held weakly so a pending task does not keep a destroyed screen in memory.
         */
        private final WeakReference<Context> contextRef;
        private final FileAction action;
        private final List<Integer> positions;
        /** The positions whose file was saved or deleted. */
        private final List<Integer> done = new ArrayList<>();
        /**
         * Overwritten for each item inside the switch. Its final value is set from done after the
         * switch.
         */
        private boolean success;

        private FileTask(Context context, FileAction action, List<Integer> positions) {
            this.contextRef = new WeakReference<>(context);
            this.action = action;
            this.positions = positions;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                switch (action) {
                    case GUARDAR_IMAGEN:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Each position that worked is kept in done; success is decided from
                            // all of them after the switch.
                            for (int i : positions) {
                                String imagePath = imagePaths.get(i);
                                // An empty path counts as a failure without calling
                                // copyToMediaStore. A null Context passed on from contextRef is
                                // left for copyToMediaStore to handle.
                                success = !TextUtils.isEmpty(imagePath) && StatusPresenter.MediaSaver.copyToMediaStore(contextRef.get(), imagePath, MediaType.IMAGE);
                                if (success) done.add(i);
                            }
                        } else {
                            for (Integer i : positions) {
                                // Before Android 10 the path is wrapped as a File, and a new
                                // MediaSaver is built for each item with the current Context.
                                success = new StatusPresenter.MediaSaver(contextRef.get()).saveImage(new File(imagePaths.get(i)));
                                if (success) done.add(i);
                            }
                        }
                        break;
                    case GUARDAR_VIDEO:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            for (int i : positions) {
                                String videoPath = videoPaths.get(i);
                                // Works like the image branch, but passes MediaType.VIDEO so the
                                // copy is stored as a video.
                                success = !TextUtils.isEmpty(videoPath) && StatusPresenter.MediaSaver.copyToMediaStore(contextRef.get(), videoPath, MediaType.VIDEO);
                                if (success) done.add(i);
                            }
                        } else {
                            for (Integer i : positions) {
                                success = new StatusPresenter.MediaSaver(contextRef.get()).saveVideo(new File(videoPaths.get(i)));
                                if (success) done.add(i);
                            }
                        }
                        break;
                    case BORRAR:
                        try {
                            if (mediaType == MediaType.IMAGE) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    for (int i : positions) {
                                        String imagePath = imagePaths.get(i);
                                        // On Android 10 and later the path is a content URI.
                                        // DocumentFile deletes through the provider and reports
                                        // whether it succeeded.
                                        success = !TextUtils.isEmpty(imagePath) && DocumentFile.fromSingleUri(contextRef.get(), Uri.parse(imagePath)).delete();
                                        if (success) done.add(i);
                                    }
                                } else {
                                    for (Integer i : positions) {
                                        File file = new File(imagePaths.get(i));
                                        // A file that is already gone counts as a failure and is
                                        // left out of done. Its row therefore stays in the list.
                                        if (file.exists()) {
                                            success = file.delete();
                                            if (success) {
                                                System.out.println("file Deleted :" + file.getPath());
                                                done.add(i);
                                            }
                                        } else {
                                            success = false;
                                        }
                                    }
                                }
                            } else if (mediaType == MediaType.VIDEO) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    for (int i : positions) {
                                        String videoPath = videoPaths.get(i);
                                        success = !TextUtils.isEmpty(videoPath) && DocumentFile.fromSingleUri(contextRef.get(), Uri.parse(videoPath)).delete();
                                        if (success) done.add(i);
                                    }
                                } else {
                                    for (Integer i : positions) {
                                        File file = new File(videoPaths.get(i));
                                        if (file.exists()) {
                                            success = file.delete();
                                            if (success) {
                                                System.out.println("file Deleted :" + file.getPath());
                                                done.add(i);
                                            }
                                        } else {
                                            success = false;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Failures here are logged but not rethrown. The positions not yet
                            // reached are not in done.
                            FirebaseCrashlytics.getInstance().log("BORRAR_ARRAY_ERROR: " + e.getMessage());
                            // Positions handled before the exception stay in done. They are still
                            // removed from the adapter in onPostExecute.
                            FirebaseCrashlytics.getInstance().setCustomKey("BORRAR_ARRAY_ERROR", e.toString());
                        }
                        break;
                }
                // Success only when every position worked.
                success = done.size() == positions.size();
            } catch (Exception e) {
                // Error al guardar
                FirebaseCrashlytics.getInstance().setCustomKey(action.toString(), e.toString());
            }
            // If an exception escapes the switch, the assignment from done is skipped and success
            // keeps the value of the last item tried.
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // The Context is gone once the screen was destroyed and collected; nothing is shown then.
            Context context = contextRef.get();
            if (context == null) return;
            // Each of the three actions replaces this value before the Toast is shown.
            String message = "";
            if (action == FileAction.GUARDAR_IMAGEN) {
                // For example, saving positions [0, 2, 5] with 2 failing leaves done as [0, 5].
                // Since 2 is less than 3, the error text is shown.
                message = success ? context.getString(R.string.picturesaved) : "Error al guardar imagen";
            } else if (action == FileAction.BORRAR) {
                // Removal from the adapter happens here on the main thread, after doInBackground
                // has finished reading the lists, and only for the files that were deleted. The
                // indexes in done must still match the lists as they were when the task started.
                removeItems(done);
                // A partial delete still removes the rows in done, but reports the problem
                // message.
                if (success) {
                    message = "Archivos Eliminados";
                } else {
                    message = "Hubo un problema al borrar los archivos";
                }
            } else if (action == FileAction.GUARDAR_VIDEO) {
                message = success ? context.getString(R.string.videosaved) : "Error al guardar video";
            }

            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            // Limpieza de la referencia
            if (contextRef.get() != null) {
                // Clearing the reference lets go of the Context once the Toast is shown, because
                // the task holds nothing after this.
                contextRef.clear();
            }
        }
    }


    // Método para obtener los paths de imágenes
    public ArrayList<String> getImagePaths() {
        // Returns the adapter's own list, not a copy. Changes made through it bypass the notify
        // calls, so the caller must notify the adapter.
        return imagePaths;
    }

    // Método para obtener los paths de videos
    public ArrayList<String> getVideoPaths() {
        return videoPaths;
    }

    /**
     * Establece la referencia a la vista que indica que no hay archivos.
     */
    public void setEmptyView(View emptyView) {
        // Must be set before updateEmptyView is called, since that method uses the view without
        // checking it.
        this.emptyView = emptyView;
    }

    /**
     * Muestra o oculta el emptyView basándose en si la lista de datos está vacía.
     */
    public void updateEmptyView() {
        // Shows the empty message when the active list has no paths and hides it otherwise.
        // removeItems calls this after removing rows.
        if (mediaType == MediaType.IMAGE){
            if (imagePaths.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else if (mediaType == MediaType.VIDEO){
            if (videoPaths.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns an empty string for a position at or past the end of the active list. Callers can
     * test the result with TextUtils.isEmpty, as FileTask does.
     */
    public String getPath(int position){
        if (mediaType == MediaType.IMAGE){
            if (position < imagePaths.size()){
                return imagePaths.get(position);
            } else {
                return "";
            }
        } else if (mediaType == MediaType.VIDEO) {
            if (position < videoPaths.size()){
                return videoPaths.get(position);
            } else {
                return "";
            }
        } else {
            if (position < imagePaths.size()){
                return imagePaths.get(position);
            } else {
                return "";
            }
        }
    }
}
