/*
 * Each into() call builds a fresh SpannableString from source: image spans for the entries in
 * spans first, then a coloured, clickable span for each style, each placed on every occurrence
 * that forEach finds. Spans or styles added after into() only appear after another call.
 */
package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import com.bytedance.topgo.richtext.span.MySpan

/**
 * Text with image spans and clickable, coloured words, put into a TextView.
 */
class RichText(val source: String) {

    val spans = mutableListOf<MySpan>()
    private val styles = mutableListOf<Style>()

    private class Style(val color: Int, val underline: Boolean, val listener: View.OnClickListener?, val text: String)

    /** Each occurrence of [text] is shown in [color] and clicks go to [listener]. */
    fun applyStyle(color: Int, underline: Boolean, listener: View.OnClickListener?, text: String) {
        styles += Style(color, underline, listener, text)
    }

    fun into(textView: TextView) {
        val spannable = SpannableString(source)
        for (span in spans) {
            val drawable = span.drawable ?: continue
            forEach(span.target) { start, end ->
                spannable.setSpan(ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        for (style in styles) {
            forEach(style.text) { start, end ->
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        style.listener?.onClick(widget)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = style.color
                        ds.isUnderlineText = style.underline
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView.text = spannable
        // Without LinkMovementMethod the ClickableSpans would still draw, but they would never
        // receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun forEach(target: String, action: (Int, Int) -> Unit) {
        // An empty target would match at every index without moving forward, so it is skipped.
        if (target.isEmpty()) return
        // Example: source a-b-a with target a gives ranges 0..1 and 4..5; the search restarts past
        // each match, so aa in aaa is found only once.
        var start = source.indexOf(target)
        while (start >= 0) {
            action(start, start + target.length)
            start = source.indexOf(target, start + target.length)
        }
    }
}
