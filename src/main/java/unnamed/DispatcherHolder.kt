/*
 * Exposes Dispatchers.Default as a static field, reachable from Java through @JvmField.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

public object DispatcherHolder {
    @JvmField
    public val DEFAULT_DISPATCHER: CoroutineDispatcher = Dispatchers.Default
}
