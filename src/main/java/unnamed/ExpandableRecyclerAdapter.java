/*
 * Flattens groups into one adapter list in which each group takes a header row followed by all its
 * children. getGroupAndChildIndex maps a flat position back to {group, child}, and getItemCount,
 * getItemViewType and onBindViewHolder all rely on the subclass's counts, so those counts must not
 * change without notifying the adapter.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over groups that each show a header row (view type 1) followed by their
 * children (view type 2), all expanded.
 */
public abstract class ExpandableRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_CHILD = 2;

    protected abstract int getGroupCount();

    protected abstract int getChildItemCount(int groupIndex);

    protected abstract RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent);

    protected abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupIndex);

    protected abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupIndex, int childIndex);

    /** {group, child} of an adapter position; child is -1 for the group's header row. */
    public int[] getGroupAndChildIndex(int position) {
        // Walks the groups, taking off each group's header plus its children. With groups of 2 and
        // 3 children, position 4 passes group 0 (4 > 2, so 4 - 3 = 1), then falls in group 1 as
        // {1, 0}.
        for (int group = 0; group < getGroupCount(); group++) {
            if (position == 0) {
                return new int[]{group, -1};
            }
            int children = getChildItemCount(group);
            if (position <= children) {
                return new int[]{group, position - 1};
            }
            position -= children + 1;
        }
        // Reached when the position is past the last row; the message carries the position left
        // after the subtractions.
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += 1 + getChildItemCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getGroupAndChildIndex(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_GROUP gets a child holder.
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is the same walk as getItemViewType, so each bind takes time linear in the number
        // of groups.
        int[] index = getGroupAndChildIndex(position);
        if (index[1] < 0) {
            onBindGroupViewHolder(holder, index[0]);
        } else {
            onBindChildViewHolder(holder, index[0], index[1]);
        }
    }
}
