/*
 * Creates view models through the application's AndroidViewModelFactory and, when the result is a
 * BaseViewModel, connects its alertMsg, logout and isShowLoading live data to the owning activity.
 * Each observer is bound to the owner's lifecycle. Any UI call is made only when the owner is a
 * BaseActivity.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bytedance.topgo.base.BaseActivity

class ActivityViewModelFactory(private val owner: AppCompatActivity) : ViewModelProvider.Factory {

    /**
     * Taken from the owner's application, so model construction is handed to that factory and only
     * the observer wiring happens here.
     */
    private var factory: ViewModelProvider.AndroidViewModelFactory =
        ViewModelProvider.AndroidViewModelFactory.getInstance(owner.application)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = factory.create(modelClass)

        if (viewModel is BaseViewModel) {
            // A message that arrives while the activity is no longer alive is dropped, not queued.
            viewModel.alertMsg.observe(owner) { msg ->
                if (DeviceUtils.isActivityAlive(owner) && owner is BaseActivity) {
                    owner.showMessage(msg)
                }
            }

            viewModel.logout.observe(owner, object : Observer<String> {
                override fun onChanged(error: String) {

                    // The flag is set even when the owner is not a BaseActivity and logout is
                    // skipped.
                    ForbiddenService.isDisabled = true
                    if (owner is BaseActivity) {
                        BaseActivity.logout(owner, error)
                    }
                }
            })

            // Both branches check that the activity is still alive. Any exception from hideLoading
            // is printed and kept inside the observer.
            viewModel.isShowLoading.observe(owner) { show ->
                if (show) {
                    if (DeviceUtils.isActivityAlive(owner) && owner is BaseActivity) {
                        owner.showLoading()
                    }
                } else {
                    if (DeviceUtils.isActivityAlive(owner) && owner is BaseActivity) {
                        try {
                            owner.hideLoading()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }

        }
        return viewModel
    }
}
