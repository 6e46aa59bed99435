/*
 * Minimal queue contract: offer adds a value, poll removes one and may throw, and isEmpty and
 * clear query and reset the queue.
 */
package unnamed;

public interface SimpleQueue<T> {

  boolean offer(T value);

  T poll() throws Exception;

  boolean isEmpty();

  void clear();
}
