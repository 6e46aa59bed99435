package unnamed

import com.bytedance.topgo.activity.FeedbackActivity

 class FeedbackScrollListener(val activity: FeedbackActivity) : KeyboardWatcher.Listener {
     override fun onKeyboardChanged(keyboardHeight: Int, isShow: Boolean) {
         // Only showing the keyboard scrolls; hiding it leaves the position unchanged.
         if (isShow) {
             activity.mBinding.scrollView.scrollTo(0, activity.mBinding.feedbackContentEtId.top)
         }
     }
}
