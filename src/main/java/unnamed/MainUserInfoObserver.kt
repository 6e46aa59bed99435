/*
 * On every user-info change, refreshes the drawer menu from the current setting's update flag. It
 * then rebinds the home fragment if one exists and saves any non-null info.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.UserInfo

class MainUserInfoObserver(val activity: MainActivity) : Observer<UserInfo?> {

    override fun onChanged(info: UserInfo?) {
        activity.updateDrawerMenu(activity.homeViewModel.settingInfo.value?.isUpdate == true)
        activity.getHomeFragment()?.bindUserInfo(info)
        info?.let { MainActivity.saveUserInfo(it, null, null) }
    }
}
