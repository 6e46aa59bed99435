// Build placeholder: linked only while src/main/java's own LogFileWriter.kt is in build/excluded-sources.txt.
package unnamed

object LogFileWriter : Runnable {
    override fun run() {}
}
