package listener;

/**
 * Actions on one item of the status grid, by adapter position.
 */
public interface MediaActionListener {
    void onItemClick(int position);

    /** Returns whether the long press was handled. */
    boolean onItemLongClick(int position);

    void onSaveClick(int position);

    void onDeleteClick(int position);

    void onShareClick(int position);
}
