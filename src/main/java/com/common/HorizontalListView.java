/*
 * Builds every adapter view at once in a single row and moves the row by a pixel offset while the
 * user drags. setAdapter and the observer set dataChanged and request a layout; onLayout then
 * replaces all children and places them side by side, shifted by offset. The touch methods turn a
 * sideways drag into scrollRow calls, which clamp offset using the width the last layout measured.
 */
package com.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows its adapter's views side by side in one row, scrolled sideways by dragging. A tap on a
 * row's view reports an item click. Every view is made again when the data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private boolean dataChanged;
    /**
     * Pixels the row is shifted left. scrollRow keeps it between 0 and contentWidth minus the
     * view's width.
     */
    private int offset;
    private int contentWidth;
    private float lastX;
    private boolean dragging;
    private final int touchSlop;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so that its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        offset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Layouts caused by scrolling skip this and only move the existing children.
        if (dataChanged) {
            dataChanged = false;
            removeAllViewsInLayout();
            int count = adapter != null ? adapter.getCount() : 0;
            for (int i = 0; i < count; i++) {
                // No view is passed for reuse, so each rebuild asks the adapter for a fresh view
                // per position.
                View child = adapter.getView(i, null, this);
                final int position = i;
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured per child, so a tap reports that child's own index
                        // and the adapter's id for it.
                        performItemClick(v, position, adapter.getItemId(position));
                    }
                });
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }

        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For example, a 300-pixel view with children 120 and 200 wide gives contentWidth 320;
            // with offset 20 they are placed at -20 to 100 and 100 to 300.
            child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x - offset, 0, x - offset + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A sideways drag past the touch slop is taken from the children and scrolls the row.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX is not moved while intercepting, so the slop is measured from the down
                // point.
                if (Math.abs(ev.getX() - lastX) > touchSlop) {
                    dragging = true;
                }
                break;
        }
        // Returning true takes the rest of the gesture from the child under the finger.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // dx is the old x minus the new x, so a finger moving left by 15 raises the offset
                // by 15 and the content follows it left.
                scrollRow((int)(lastX - ev.getX()));
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void scrollRow(int dx) {
        // With contentWidth 320 and width 300, the offset stays within 0 to 20. Content narrower
        // than the view gives 0, so it cannot scroll.
        int maxOffset = Math.max(0, contentWidth - getWidth());
        offset = Math.max(0, Math.min(maxOffset, offset + dx));
        requestLayout();
    }
}
