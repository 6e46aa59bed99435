/*
 * Receives flow values one at a time, and emit may suspend the producer.
 */
package unnamed

public interface FlowCollector<in T> {

    public suspend fun emit(value: T)
}
