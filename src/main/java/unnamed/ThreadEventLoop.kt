/*
 * An event loop that reports the thread passed in as the one it runs on.
 */
package unnamed

class ThreadEventLoop(private val thread: Thread) : SingleThreadEventLoop() {
    override fun getThread(): Thread = thread
}
