package unnamed

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File

/** Uploads one file as a multipart "file" part to a URL the server gave. */
object MultipartUploader {
    fun upload(mediaType: MediaType?, url: String, path: String): Response? {
        val file = File(path)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody(mediaType)).build()
        return OkHttpClient().newCall(Request.Builder().url(url).post(body).build()).execute()
    }
}
