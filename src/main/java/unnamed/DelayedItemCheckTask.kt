package unnamed

import com.bytedance.topgo.activity.SecurityCheckActivity

/** Shows the result of the check at [index]. */
class DelayedItemCheckTask(private val activity: SecurityCheckActivity, private val index: Int) : Runnable {
    override fun run() {
        activity.adapter.items!![index].isChecked = true
        activity.adapter.notifyItemChanged(index)
    }
}
