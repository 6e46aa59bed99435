package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Stand-in for the WheelView library's wheel (com.contrarywind:wheelview, not on Maven Central), with the
 * members the app calls. It shows the current item and its label; a tap turns the wheel one item on (back
 * to the first when cyclic, else it stops at the last) and reports the new index.
 */
public class WheelView extends TextView {
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    private boolean cyclic = true;
    private String label = "";

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            int count = adapter == null ? 0 : adapter.getItemsCount();
            int next = currentItem + 1 < count ? currentItem + 1 : (cyclic ? 0 : currentItem);
            if (next != currentItem) {
                setCurrentItem(next);
                if (listener != null) listener.onItemSelected(next);
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int index) {
        currentItem = index;
        boolean shown = adapter != null && index < adapter.getItemsCount();
        setText(shown ? adapter.getItem(index) + label : "");
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
        setCurrentItem(currentItem);
    }

    /** One item is shown at a time, so its label always goes with it. */
    public void isCenterLabel(boolean centerLabel) {
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
