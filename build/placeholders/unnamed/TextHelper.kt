// Build placeholder: linked only while src/main/java's own TextHelper.kt is in build/excluded-sources.txt
// (it waits for DeepLinkRouter and AboutActivity); the members built code calls, with the same bodies.
package unnamed

import android.widget.EditText

object TextHelper {
    @JvmStatic
    fun logError(prefix: String?, content: String?, tag: String?, throwable: Exception?) = CommonUtils.logError(tag, prefix + content, throwable)

    @JvmStatic
    fun logIndexed(prefix: String?, index: Int, tag: String?) = CommonUtils.log(tag, prefix + index)

    @JvmStatic
    fun logConcat(prefix: String?, content: String?, tag: String?) = CommonUtils.log(tag, prefix + content)

    @JvmStatic
    fun newBuilderFromString(content: String?): StringBuilder = StringBuilder().append(content)

    @JvmStatic
    fun newBuilderFromTriple(exceptionName: String?, classInString: String?, methodName: String?): StringBuilder =
        StringBuilder().append(exceptionName).append(classInString).append(methodName)

    @JvmStatic
    fun concatThree(prefix: String?, nextPrefix: String?, suffix: String?): String = prefix + nextPrefix + suffix

    @JvmStatic
    fun appendAndLog(label: StringBuilder, content: String?, tag: String?) {
        label.append(content)
        CommonUtils.log(tag, label.toString())
    }

    fun getEditTextValue(editText: EditText, message: String?): String = editText.text.toString()
}
