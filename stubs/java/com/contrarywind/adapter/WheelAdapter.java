package com.contrarywind.adapter;

/** Stand-in for the WheelView library's adapter (com.contrarywind:wheelview, not on Maven Central): the members the app calls. */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
