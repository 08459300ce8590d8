/*
 * A RecyclerView that trades visibility with a separate empty view, showing exactly one of the
 * two. One observer follows whichever adapter is set, and each change of adapter, empty view or
 * item count recomputes the state, so setAdapter and setEmptyView may be called in either order.
 */
package com.dorlator.android.timetable.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Only events that change the item count are handled. Item changes and moves keep the count,
     * so they cannot flip the state.
     */
    private final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering first keeps the old adapter's later changes from toggling this view.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(this.adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.adapterDataObserver);
        }
        updateEmptyState();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        updateEmptyState();
    }

    void updateEmptyState() {
        boolean isEmpty = true;
        // With no empty view or no adapter nothing is touched, so both views keep their current
        // visibility. For example, an adapter with 0 items hides this list and shows the empty
        // view; one insert makes the count 1 and swaps them back.
        if (this.emptyView != null && getAdapter() != null) {
            if (getAdapter().getItemCount() != 0) {
                isEmpty = false;
            }
            this.emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
            setVisibility(isEmpty ? GONE : VISIBLE);
        }
    }
}
