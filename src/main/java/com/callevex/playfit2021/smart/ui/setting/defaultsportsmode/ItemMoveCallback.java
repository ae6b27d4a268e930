/*
 * Connects ItemTouchHelper to a list that is reordered by dragging. Rows drag only up or down
 * after a long press, swiping is off, and each move passes the two adapter positions to the
 * contract's onRowMoved. Drag start and end are reported through onRowSelected and onRowClear, but
 * only for DefaultSportsViewHolder rows.
 */
package com.callevex.playfit2021.smart.ui.setting.defaultsportsmode;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperContract mAdapter;

    public ItemMoveCallback(ItemTouchHelperContract mAdapter) {
        this.mAdapter = mAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Vertical drag only; zero swipe flags means no swipe direction is allowed.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells the helper the move was applied, so the drag carries on from the
        // new position.
        mAdapter.onRowMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press on a row starts a drag without any drag handle.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DefaultSportsAdapter.DefaultSportsViewHolder) {
                DefaultSportsAdapter.DefaultSportsViewHolder myViewHolder =
                        (DefaultSportsAdapter.DefaultSportsViewHolder) viewHolder;
                mAdapter.onRowSelected(myViewHolder);
            }

        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the interaction with this row ends; the contract is told after the default
        // clean-up in super.
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof DefaultSportsAdapter.DefaultSportsViewHolder) {
            DefaultSportsAdapter.DefaultSportsViewHolder myViewHolder =
                    (DefaultSportsAdapter.DefaultSportsViewHolder) viewHolder;
            mAdapter.onRowClear(myViewHolder);
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }

    public interface ItemTouchHelperContract {
        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(DefaultSportsAdapter.DefaultSportsViewHolder myViewHolder);

        void onRowClear(DefaultSportsAdapter.DefaultSportsViewHolder myViewHolder);
    }
}
