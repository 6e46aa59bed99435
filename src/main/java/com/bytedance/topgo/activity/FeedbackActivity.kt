/*
 * Collects user feedback, made of a free-text description plus one problem category picked from a
 * two-column grid, and submits it through FeedbackViewModel. The view binding is built by hand
 * from an inflated layout. A global layout listener on the window's decor view passes layout
 * changes to a FeedbackScrollListener. A click on submit checks the text, shows a loading
 * indicator and calls the view model. The result observer set up in getViewModel hides the
 * indicator and closes the screen once a non-null result arrives.
 */
package com.bytedance.topgo.activity

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nova.novalink.R
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.FeedbackProblemBean
import com.bytedance.topgo.viewmodel.FeedbackViewModel
import unnamed.ActivityFeedbackBinding
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.FeedbackScrollListener
import unnamed.KeyboardLayoutListener
import unnamed.KeyboardResizer
import unnamed.ProblemAdapter
import unnamed.TitlebarBinding

class FeedbackActivity : BaseActivity(), View.OnClickListener {

    lateinit var binding: ActivityFeedbackBinding


    private val feedbackViewModel by viewModels<FeedbackViewModel>()

    /**
     * Kept so onClick can read the selected category; it stays null until onCreate builds it.
     */
    private var adapter: ProblemAdapter? = null

    override fun getViewModel(): BaseViewModel {
        return feedbackViewModel.apply {
            result.observe(this@FeedbackActivity) {
                hideLoading()
                // A null result only clears the loading indicator and leaves the screen open for
                // another try.
                it?.let {
                    finish()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LayoutInflater.from(this).inflate(R.layout.activity_feedback, null, false)
        // 查找必需的子视图，缺失时抛出异常
        fun <T : View> requireView(id: Int): T = root.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        // Each required child is looked up by id. A missing one fails here with an exception
        // naming the resource, rather than later as a null access.
        binding = ActivityFeedbackBinding(
            root as ConstraintLayout,
            requireView<Button>(R.id.feeback_submit_btn_id),
            requireView<EditText>(R.id.feedback_content_et_id),
            requireView<RecyclerView>(R.id.layout_problem),
            requireView<ScrollView>(R.id.layout_scroll),
            TitlebarBinding.bind(requireView<View>(R.id.titlebar)),
            requireView<TextView>(R.id.tv_summary),
            requireView<TextView>(R.id.tv_type)
        )
        setContentView(binding.root)

        applyWindowFlags(false, true, false, true)
        initToolbar(getString(R.string.slidingmenu_feedback), false)


        with(binding) {
            feebackSubmitBtnId.setOnClickListener(this@FeedbackActivity)
            layoutProblem.layoutManager = GridLayoutManager(this@FeedbackActivity, 2)
            // Category ids run from 2 to 6. The first entry, id 2, is built with an extra true
            // flag, and onClick falls back to the same id 2 when no problem is selected.
            val datas = arrayListOf<FeedbackProblemBean>().apply {
                add(FeedbackProblemBean(2, getString(R.string.feedback_type_optimiz), true))
                add(FeedbackProblemBean(3, getString(R.string.feedback_type_vpn_error)))
                add(FeedbackProblemBean(4, getString(R.string.feedback_type_address_not_access)))
                add(FeedbackProblemBean(5, getString(R.string.feedback_type_net_other_problem)))
                add(FeedbackProblemBean(6, getString(R.string.feedback_type_other)))
            }
            adapter = ProblemAdapter(datas)
            layoutProblem.adapter = adapter

            val keyboardLayoutListener = FeedbackScrollListener(this@FeedbackActivity)

            window.decorView.run {
                // Registered on the decor view so layout passes of the whole window reach the
                // resizer and, through it, the scroll listener.
                viewTreeObserver.addOnGlobalLayoutListener(
                    KeyboardLayoutListener(KeyboardResizer(
                        activity = this@FeedbackActivity,
                        rootView = this,
                        rect = Rect(),
                        listener = keyboardLayoutListener
                    ))
                )
            }
        }
    }

    override fun onClick(v: View) {
        // The trim drops every leading and trailing char with a code up to the space char. Input
        // of only spaces, tabs or newlines, such as "  \n\t", becomes empty and is rejected below.
        val str = binding.feedbackContentEtId.text?.toString()?.trim { it <= ' ' }
        if(str == null || str.isEmpty()){
            CommonUtils.showToast(getString(R.string.feedback_empty), 0)
        }else{
            CommonUtils.showToast(getString(R.string.feedback_backend), 0)
            showLoading()
            // Sends the trimmed text with the category id of the adapter's selected problem, or 2
            // when there is no adapter or no selection. The loading indicator stays visible until
            // the result observer fires.
            feedbackViewModel.feedback(
                true,
                null,
                null,
                adapter?.selectedProblem?.type ?: 2,
                "feedback",
                str,
            )
        }
    }

}
