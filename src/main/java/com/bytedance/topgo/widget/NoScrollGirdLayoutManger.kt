/*
 * Wraps the grid layout so that it reports it can scroll in neither direction, which lets the grid
 * lay items out without scrolling.
 */
package com.bytedance.topgo.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class NoScrollGirdLayoutManger(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
