package unnamed

import android.content.Context

/**
 * Abstract base holding a reassignable Context; T must be a BaseModel type.
 */
abstract class ContextHolder<T : BaseModel>(var context: Context)
