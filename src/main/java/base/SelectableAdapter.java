/*
 * Keeps selected positions as the keys of a SparseBooleanArray and stores only true entries, so
 * the array's size is the selected count and its keys come out ascending. Toggling and clearing
 * rebind only the rows they touch through notifyItemChanged, and subclasses read isSelected while
 * binding. This class never shifts the stored positions when rows are inserted or removed.
 */
package base;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that keeps a set of selected positions. Each change rebinds the rows it
 * touches.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final SparseBooleanArray selected = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selected.get(position, false);
    }

    public void toggleSelection(int position) {
        if (selected.get(position, false)) {
            selected.delete(position);
        } else {
            selected.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelection() {
        // The positions are copied before the clear so that the rows that were selected can still
        // be rebound afterwards.
        List<Integer> positions = getSelectedPositions();
        selected.clear();
        for (int position : positions) {
            notifyItemChanged(position);
        }
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /** The selected positions in ascending order. */
    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>(selected.size());
        for (int i = 0; i < selected.size(); i++) {
            positions.add(selected.keyAt(i));
        }
        return positions;
    }
}
