/*
 * Builds each thumbnail in code as a fixed-size square ImageView and loads its image with Glide
 * from the path list. The entry at selectedPosition gets an accent background, which shows through
 * its padding as a frame, and full opacity; every other entry is transparent at 60% alpha. A tap
 * goes from the holder's click listener to OnThumbnailClickListener with the row's adapter
 * position.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.statussaverforwhatsapp.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import listeners.OnThumbnailClickListener;

/**
 * The gallery's strip of thumbnails, one square image per path. The one at selectedPosition is
 * framed and opaque; a tap is reported to the listener.
 */
public class SelectableAdapter extends RecyclerView.Adapter<SelectableAdapter.ThumbnailHolder> {

    /**
     * Only onBindViewHolder reads this field, so after changing it the caller must notify the old
     * and new rows (or the whole set) before the frame moves.
     */
    public int selectedPosition;

    private final List<String> paths;
    private final Context context;
    private final OnThumbnailClickListener listener;

    public SelectableAdapter(List<String> paths, Context context, OnThumbnailClickListener listener) {
        this.paths = paths;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sizes are given in dp and turned into pixels. At density 2.0 the square is
        // round(64*2)=128 px with a round(3*2)=6 px frame; at 1.5 it is 96 px with a 5 px frame,
        // because 4.5 rounds up.
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(64 * density);
        int frame = Math.round(3 * density);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The padding leaves a band around the image where the background colour set in
        // onBindViewHolder shows, and that band draws the selection frame.
        view.setPadding(frame, frame, frame, frame);
        return new ThumbnailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        // On API 29 and above the entries are content URI strings, and below that file paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Glide.with(context).load(Uri.parse(paths.get(position))).into(view);
        } else {
            Glide.with(context).load(new File(paths.get(position))).into(view);
        }
        // Each bind sets both the colour and the alpha, so a recycled view that was selected
        // before does not keep its frame or full opacity.
        boolean selected = position == selectedPosition;
        view.setBackgroundColor(selected
                ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
        view.setAlpha(selected ? 1f : 0.6f);
    }

    @Override
    public int getItemCount() {
        // The gallery passes null when its "list" extra is missing, like its pager.
        return paths != null ? paths.size() : 0;
    }

    class ThumbnailHolder extends RecyclerView.ViewHolder {
        ThumbnailHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns NO_POSITION while the row is being removed or is not
                // yet laid out, and in that case the tap is dropped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) listener.onThumbnailClick(position);
            });
        }
    }
}
