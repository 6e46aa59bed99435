package unnamed

import android.content.Context

class WrapperBuilder(context: Context?, context1: Context?) :
    ContextHolder<WrapperImpl?>(context1) {
    /**
     * Each call builds a new WrapperImpl from the passed holder, not from this one.
     */
    fun build(builder: ContextHolder<*>): Wrapper {
        return WrapperImpl(builder)
    }
}
