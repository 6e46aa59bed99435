/*
 * Keeps one lazily created holder, built under a lock and published through a volatile field,
 * whose store callers set and read without locking.
 */
package unnamed

class JsonCacheHolder private constructor() {
    var store: JsonCache? = null

    companion object {
        @Volatile
        private var instance: JsonCacheHolder? = null

        @JvmStatic
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: JsonCacheHolder().also { instance = it }
            }
    }
}
