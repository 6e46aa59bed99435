package unnamed

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Loads an icon URL into an image view through Glide, with a placeholder. */
class IconLoader(private val requests: RequestManager) {
    fun load(view: ImageView, placeholder: Int, url: String?) {
        requests.load(url).placeholder(placeholder).into(view)
    }

    companion object {
        fun of(view: View) = IconLoader(Glide.with(view))
    }
}
