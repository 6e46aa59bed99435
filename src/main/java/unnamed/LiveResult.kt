package unnamed

import androidx.lifecycle.MutableLiveData

/** The LiveData that view models publish results through. */
open class LiveResult<T> : MutableLiveData<T>()
