package unnamed

class NetworkStateHolder private constructor() {
    var store: JsonCache? = null

    companion object {
        @Volatile
        private var instance: NetworkStateHolder? = null

        @JvmStatic
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: NetworkStateHolder().also { instance = it }
            }
    }
}
