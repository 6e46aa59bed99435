package unnamed

import android.content.Context

/**
 * Abstract base holding a reassignable Context; T is the picker it builds.
 */
abstract class ContextHolder<T : BasePickerView?>(var context: Context)
