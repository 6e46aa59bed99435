/*
 * Casts each emitted value to a LabInfoBean list and passes it to the fragment's bindToolbox.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.fragment.HomeFragment

class LabListObserver<T>(val fragment: HomeFragment) : Observer<T> {
    override fun onChanged(t: T) {
        t as List<LabInfoBean>
        fragment.bindToolbox(t)
    }
}
