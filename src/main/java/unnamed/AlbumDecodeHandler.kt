package unnamed

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.nova.novalink.R
import java.util.EnumMap
import java.util.concurrent.CountDownLatch

/** Decodes a picked image on its own thread and hands the result to [callback] on the main thread. */
class AlbumDecodeHandler(val callback: ScannerHandler.Callback, decodeFormats: Collection<BarcodeFormat>?, characterSet: String?) :
    Handler(Looper.getMainLooper()) {
    val decodeThread = DecodeThread(this, decodeFormats, characterSet).apply { start() }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            R.id.decode_succeeded -> callback.onDecodeSucceeded(msg.obj as com.google.zxing.Result)
            R.id.decode_failed -> callback.onDecodeFailed()
        }
    }

    class DecodeThread(val resultHandler: Handler, decodeFormats: Collection<BarcodeFormat>?, characterSet: String?) : Thread() {
        private val reader = MultiFormatReader()
        private val ready = CountDownLatch(1)
        private lateinit var handler: Handler

        init {
            val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
            hints[DecodeHintType.TRY_HARDER] = true
            decodeFormats?.let { hints[DecodeHintType.POSSIBLE_FORMATS] = it }
            characterSet?.let { hints[DecodeHintType.CHARACTER_SET] = it }
            reader.setHints(hints)
        }

        fun getHandler(): Handler {
            ready.await()
            return handler
        }

        override fun run() {
            Looper.prepare()
            handler = object : Handler(Looper.myLooper()!!) {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        R.id.decode_bitmap -> decode(msg.obj as Bitmap)
                        R.id.quit -> Looper.myLooper()?.quit()
                    }
                }
            }
            ready.countDown()
            Looper.loop()
        }

        private fun decode(bitmap: Bitmap) {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            val message = try {
                Message.obtain(resultHandler, R.id.decode_succeeded, reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))))
            } catch (e: Exception) {
                Message.obtain(resultHandler, R.id.decode_failed)
            } finally {
                reader.reset()
            }
            message.sendToTarget()
        }
    }
}
