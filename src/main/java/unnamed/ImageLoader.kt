package unnamed

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Loads an icon from its URL into an image view through Glide; the placeholder shows while loading and when it fails. */
class ImageLoader private constructor(private val glide: RequestManager) {

    fun load(view: ImageView, placeholder: Int, url: String?) {
        glide.load(url).placeholder(placeholder).error(placeholder).into(view)
    }

    /** A VPN location's icon (its current node's). */
    fun loadNodeIcon(view: ImageView, placeholder: Int, url: String?) = load(view, placeholder, url)

    companion object {
        @JvmStatic
        fun with(view: View) = ImageLoader(Glide.with(view))
    }
}
