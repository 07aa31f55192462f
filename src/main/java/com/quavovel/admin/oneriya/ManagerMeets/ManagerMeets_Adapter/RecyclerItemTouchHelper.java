/*
 * Handles swipes on RecyclerView rows through ItemTouchHelper, moving only the viewForeground of a
 * QuestionhubCartListAdapter.MyViewHolder instead of the whole item view. The selection, drawing
 * and clear callbacks each cast the holder to that type and pass its foreground to the default UI
 * util. When a swipe completes, onSwiped hands the holder, direction and adapter position to the
 * listener given in the constructor. The RecyclerView it is attached to must therefore hold only
 * holders of that type.
 */
package com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.RelativeLayout;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;

    /**
     * dragDirs and swipeDirs are ItemTouchHelper direction flags passed to SimpleCallback; the
     * listener must not be null, because onSwiped calls it without a check.
     */
    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returns true and moves no data; only a completed swipe reaches the listener.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null here when a gesture ends and nothing is selected, so the
        // cast happens only for a real selection.
        if (viewHolder != null) {
            final QuestionhubCartListAdapter.MyViewHolder myViewHolder = (QuestionhubCartListAdapter.MyViewHolder) viewHolder;
            getDefaultUIUtil().onSelected(myViewHolder.viewForeground);
        }
    }
    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
        final QuestionhubCartListAdapter.MyViewHolder myViewHolder =
                (QuestionhubCartListAdapter.MyViewHolder) viewHolder;
        getDefaultUIUtil().onDrawOver(c, recyclerView, myViewHolder.viewForeground, dX, dY,
                actionState, isCurrentlyActive);
    }
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final QuestionhubCartListAdapter.MyViewHolder myViewHolder = (QuestionhubCartListAdapter.MyViewHolder) viewHolder;
        getDefaultUIUtil().clearView(myViewHolder.viewForeground);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        final QuestionhubCartListAdapter.MyViewHolder myViewHolder = (QuestionhubCartListAdapter.MyViewHolder) viewHolder;
        getDefaultUIUtil().onDraw(c, recyclerView, myViewHolder.viewForeground, dX, dY,
                actionState, isCurrentlyActive);

    }
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition may be RecyclerView.NO_POSITION (-1) if the item was removed or the
        // data changed before layout; the listener receives the value as given.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());


    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {

        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

}
