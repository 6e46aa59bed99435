/*
 * Click handler for the password change screen that pops the fragment's navigation back stack to
 * leave the screen.
 */
package unnamed

import android.view.View
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.fragment.AccountPasswordChangeFragment

public class PopBackClickListener(val fragment: AccountPasswordChangeFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.findNavController().popBackStack()
    }
}
