// Build placeholder: linked only while src/main/java's own TextHelper.kt is in build/excluded-sources.txt.
package unnamed

import android.widget.EditText

object TextHelper {
    fun getEditTextValue(editText: EditText, message: String?): String = editText.text.toString()
}
