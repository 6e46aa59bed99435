/*
 * Works as a fold step over an emitting coroutine's context, comparing each element with the same
 * key in the collector's context. A Job passes only if walking up through scope coroutines reaches
 * the collector's Job, and otherwise an error is thrown. Any other element adds 1 when it is the
 * identical instance and yields Int.MIN_VALUE when it is not.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class FlowContextChecker(val collectContext: CoroutineContext) :
    Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(count: Int, element: CoroutineContext.Element): Int {
        val key = element.key
        val collectElement = collectContext[key]
        if (key === CoroutineJob.Key) {
            val expectedJob = collectElement as CoroutineJob?
            var ownChild: CoroutineJob? = element as CoroutineJob
            // 沿作用域协程向上查找，直到遇到期望的 Job 或非作用域协程
            while (ownChild != null) {
                // The walk stops at the expected Job or at the first Job that is not a
                // ResumableContinuation, and that Job is what gets compared.
                if (ownChild === expectedJob || ownChild !is ResumableContinuation<*>) {
                    break
                }
                ownChild = ownChild.parentContext[CoroutineJob.Key]
            }
            if (ownChild !== expectedJob) {
                error(
                    "Flow invariant is violated:\n" +
                            "\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of $ownChild, expected child of $expectedJob.\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'",
                )
            }
            // A collector context without a Job adds nothing for this key.
            return if (expectedJob == null) count else count + 1
        }
        // Identity, not equals, decides whether the element matches.
        return if (element !== collectElement) {
            Int.MIN_VALUE
        } else {
            count + 1
        }
    }
}
