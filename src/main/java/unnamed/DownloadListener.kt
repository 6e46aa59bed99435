package unnamed

/** What FileDownloader reports, on its own thread. */
interface DownloadListener {
    fun onStart()

    /** Percent done. */
    fun onProgress(progress: Int)

    /** The file is complete at localUri (the path it was asked to write). */
    fun onDownloaded(localUri: String)

    /** code is the HTTP status, or -1 with the exception as obj. */
    fun onError(code: Int, obj: Any)

    fun onCancel()
}
