/*
 * Abstract base joining completion handling with Delay; its extra constructor ignores its marker
 * argument.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

public abstract class CoroutineJobBase() :
    CompletionHandlerBase(),
    Delay {

    constructor(marker: DefaultConstructorMarker?) : this()
}
