/*
 * Spinner adapter over an array of labels where item 0 is a hint that cannot be chosen. The closed
 * view shows the current label, in hint color for item 0, with an up or down arrow chosen by
 * arrowUp. The drop-down hides item 0 and marks selectedPosition with a blue label and a check
 * mark. The public fields are read on each getView call, so changes show on the next redraw.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.nova.novalink.R

class GuestWifiSpinnerAdapter : BaseAdapter {

    @JvmField
    val context: Context
    @JvmField
    var selectedPosition = -1 // 位置“-1”表示不选择默认位置
    @JvmField
    var items: Array<CharSequence?>
    @JvmField
    var arrowUp = false

    constructor(ctx: Context, source: Array<CharSequence?>) : super() {
        this.context = ctx
        this.items = source
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any? {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Position 0 is the hint, so it cannot be picked; every other index is enabled.
     */
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val holder: ViewHolder?
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_guest_wifi_item, null)
            holder = ViewHolder(convertView)
            convertView?.tag = holder
        } else {
            // A recycled view carries its holder in the tag, so the child lookups are not
            // repeated.
            holder = convertView.tag as ViewHolder
        }
        holder!!.text?.setText(items[position])
        // Item 0 in the closed spinner means nothing has been chosen yet, so it gets the hint
        // color.
        if (position == 0) {
            holder.text?.setTextColor(context.resources.getColor(R.color.text_activate_hint))
        } else {
            holder.text?.setTextColor(context.resources.getColor(R.color.text_content_black))
        }
        holder.arrow?.setImageResource(if (arrowUp) R.drawable.ic_arr_up_tri else R.drawable.ic_arr_down_tri)
        return convertView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // In the drop-down, item 0 becomes a zero-height, gone TextView with no tag, so the hint
        // never shows as a choice.
        if (position == 0) {
            val view = TextView(context)
            view.height = 0
            view.visibility = View.GONE
            return view
        }
        var convertView = convertView
        val holder: ViewHolder?
        if (convertView == null || convertView.tag == null) {
            convertView =
                LayoutInflater.from(context).inflate(R.layout.dialog_guest_wifi_dropdown_item, null)
            holder = ViewHolder(convertView)
            convertView?.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        holder!!.text?.setText(items[position])
        // With selectedPosition at -1 no row matches, so no row is blue or checked.
        if (position == selectedPosition) {
            holder.text?.setTextColor(context.resources.getColor(R.color.blue_base))
        } else {
            holder.text?.setTextColor(context.resources.getColor(R.color.text_content_black))
        }
        holder.check?.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
        return convertView
    }

    class ViewHolder(view: View?) {
        @JvmField
        var text: TextView?
        @JvmField
        var check: ImageView?
        @JvmField
        var arrow: ImageView?

        init {
            // Each lookup gives null when the view or the id is absent, which is why all three
            // fields are nullable.
            text = view?.findViewById<View>(R.id.guest_wifi_item_text) as TextView?
            check = view?.findViewById<View>(R.id.guest_wifi_item_image) as ImageView?
            arrow = view?.findViewById<View>(R.id.guest_wifi_item_arr) as ImageView?
        }
    }

}
