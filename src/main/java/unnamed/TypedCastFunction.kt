package unnamed

import kotlin.jvm.internal.Lambda

object TypedCastFunction : Lambda<CoroutineElement?>(1), Function1<ElementContext.Element, CoroutineElement?> {
    override fun invoke(element: ElementContext.Element): CoroutineElement? {
        return if (element is CoroutineElement) element else null
    }
}
