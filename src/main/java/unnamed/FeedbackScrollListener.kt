/*
 * Scrolls the feedback form so the content field's top is in view whenever the keyboard appears.
 */
package unnamed

import com.bytedance.topgo.activity.FeedbackActivity

 class FeedbackScrollListener(val activity: FeedbackActivity) : KeyboardWatcher.Listener {
     override fun onKeyboardChanged(keyboardHeight: Int, isShow: Boolean) {
         if (isShow) {
             activity.binding.layoutScroll.scrollTo(0, activity.binding.feedbackContentEtId.top)
         }
     }
}
