package com.bytedance.topgo.widget

import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.bytedance.topgo.TopGoApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoScrollGirdLayoutMangerTest {

    @Test
    fun appGridNeitherScrollsNorFlings() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, TopGoApplication.instance)
        val grid = RecyclerView(app)
        grid.layoutManager = NoScrollGirdLayoutManger(app, 4)
        assertFalse(grid.layoutManager!!.canScrollVertically())
        assertFalse(grid.layoutManager!!.canScrollHorizontally())
        assertFalse(grid.fling(0, 5000))
    }
}
