/*
 * Shows the chosen sports mode names as a vertical list whose rows can be reordered by dragging.
 * It reads and reorders the list passed in, so the caller's list follows the new order.
 * ItemMoveCallback reports each move through onRowMoved; the row select and clear hooks do nothing
 * here.
 */
package com.callevex.playfit2021.smart.ui.setting.defaultsportsmode;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.playfit2021.smart.R;

import java.util.ArrayList;
import java.util.Collections;

public class DefaultSportsAdapter extends RecyclerView.Adapter<DefaultSportsAdapter.DefaultSportsViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {

    /**
     * Shared with the caller, not copied, so reorders made here change the caller's list.
     */
    private ArrayList<String> stringArrayList;
    private StartDragListener startDragListener;

    public DefaultSportsAdapter(ArrayList<String> varyList, StartDragListener startDragListener) {
        stringArrayList = varyList;
        this.startDragListener = startDragListener;
    }

    @NonNull
    @Override
    public DefaultSportsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sports_mode_layout, parent, false);
        return new DefaultSportsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultSportsViewHolder holder, int position) {
        Log.e("TAG", "onBindViewHolder: list " + stringArrayList.get(position));
        holder.featureTitle.setText(stringArrayList.get(position));

    }

    @Override
    public int getItemCount() {
        return stringArrayList.size();
    }

    /**
     * Moves the item one step at a time with adjacent swaps, so the rows in between keep their
     * order. For example, moving from 0 to 2 on [A, B, C]: swap(0,1) gives [B, A, C], then
     * swap(1,2) gives [B, C, A].
     */
    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(stringArrayList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(stringArrayList, i, i - 1);
            }
        }

        // Animates only the moved row instead of rebinding the whole list.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowSelected(DefaultSportsViewHolder myViewHolder) {

    }

    @Override
    public void onRowClear(DefaultSportsViewHolder myViewHolder) {

    }

    /**
     * Callbacks to the host; the activity implements requestDrag by starting a drag on its
     * ItemTouchHelper.
     */
    public interface StartDragListener {
        void requestDrag(RecyclerView.ViewHolder viewHolder);

        void onPositionChange(int position, boolean isChecked);
    }

    public class DefaultSportsViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView featureTitle;
        CheckBox checkBox;

        public DefaultSportsViewHolder(@NonNull View itemView) {
            super(itemView);
            featureTitle = itemView.findViewById(R.id.featureTitle);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
