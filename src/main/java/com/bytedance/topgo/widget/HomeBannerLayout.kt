/*
 * Shows a horizontal, snapping carousel of banner images that advances itself on a timer. setData
 * replaces the adapter's list, shows or hides the layout and restarts the turn runnable. That
 * runnable reposts itself through the view's handler every interval seconds until the view is
 * detached. BannerAdapter builds one full-width image per banner and attaches a
 * BannerClickListener that holds the holder and the banner.
 */
package com.bytedance.topgo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.bean.BannerBean
import com.nova.novalink.R
import unnamed.BannerClickListener
import unnamed.ValueCallback
import unnamed.ImageLoader

/** The home page's banners: one image a page, turned every interval seconds; a click hands its link to clickCallback. */
class HomeBannerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var clickCallback: ValueCallback<Any?>? = null
    val adapter = BannerAdapter(this)
    val recyclerView = RecyclerView(context)
    /**
     * Seconds between turns; 5 until setData replaces it.
     */
    private var interval = 5
    private val turn = object : Runnable {
        override fun run() {
            val manager = recyclerView.layoutManager as LinearLayoutManager
            if (adapter.banners.size > 1) {
                // Wraps to the first page after the last: with 3 banners, from position 2 the
                // target is (2 + 1) % 3 = 0. With one banner or none it does not scroll, but the
                // repost below keeps the timer running.
                recyclerView.smoothScrollToPosition((manager.findFirstVisibleItemPosition() + 1) % adapter.banners.size)
            }
            postDelayed(this, interval * 1000L)
        }
    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        // Makes every swipe and smooth scroll settle on a single banner, so the first visible
        // position is the page shown.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Stays hidden until setData receives a non-empty list.
        visibility = GONE
    }

    fun setOnItemClickListener(callback: ValueCallback<Any?>) {
        clickCallback = callback
    }

    /** Shows the banners (the layout hides with none) and turns them every interval seconds (5 for 0 or less). */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(banners: List<BannerBean>, interval: Int) {
        this.interval = if (interval > 0) interval else 5
        adapter.banners.clear()
        adapter.banners.addAll(banners)
        adapter.notifyDataSetChanged()
        visibility = if (banners.isEmpty()) GONE else VISIBLE
        // Removing first means repeated setData calls leave one pending turn instead of stacking
        // several.
        removeCallbacks(turn)
        postDelayed(turn, this.interval * 1000L)
    }

    override fun onDetachedFromWindow() {
        // Ends the reposting loop. Nothing restarts it on reattach; only setData posts it again.
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }

    class BannerAdapter(val layout: HomeBannerLayout) : RecyclerView.Adapter<BannerAdapter.BannerHolder>() {
        val banners = ArrayList<BannerBean>()

        override fun getItemCount() = banners.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder {
            val image = ImageView(parent.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // Width fills the parent, and height comes from the home_banner_height dimension.
            image.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                parent.resources.getDimensionPixelSize(R.dimen.home_banner_height))
            return BannerHolder(this, image)
        }

        override fun onBindViewHolder(holder: BannerHolder, position: Int) {
            val banner = banners[position]
            ImageLoader.with(holder.image).load(holder.image, R.drawable.ic_avatar_placeholder, banner.image)
            // A new listener is set on every bind, so a recycled holder always carries the banner
            // now at its position.
            holder.image.setOnClickListener(BannerClickListener(holder, banner))
        }

        class BannerHolder(val adapter: BannerAdapter, val image: ImageView) : RecyclerView.ViewHolder(image)
    }
}
