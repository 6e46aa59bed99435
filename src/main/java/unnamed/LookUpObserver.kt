/*
 * When a LookUpBean carries a non-empty auth list, passes its first entry, true and a copy of the
 * list to handleAuth. The cast throws for null or any other type.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.LookUpBean
import com.bytedance.topgo.fragment.LoginBaseAccountFragment
import java.util.ArrayList

class LookUpObserver(val fragment: LoginBaseAccountFragment) : Observer<Any?>  {

    override fun onChanged(value: Any?) {
        val data= (value as LookUpBean)
        data.auth?.let {
            if(it.size > 0) {
                fragment.handleAuth(it[0], true, ArrayList(it))
            }
        }
    }
}
