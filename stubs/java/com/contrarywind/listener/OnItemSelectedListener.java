package com.contrarywind.listener;

/** Stand-in for the WheelView library's selection listener (com.contrarywind:wheelview, not on Maven Central). */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
