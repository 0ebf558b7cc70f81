package listeners;

/**
 * Told which thumbnail of the gallery's strip was tapped.
 */
public interface OnThumbnailClickListener {
    void onThumbnailClick(int position);
}
