/*
 * Groups small helpers that join strings and numbers with + or StringBuilder and pass the result
 * to CommonUtils or a CastLogger, followed by a few top-level extensions. Both + on String? and
 * StringBuilder.append write a null value as "null", so a null text argument does not throw here.
 * Helpers that take a StringBuilder change the caller's builder, and most of them return its whole
 * contents, including text that was already there.
 */
package unnamed

import android.net.Uri
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import com.byted.cast.common.CastLogger
import com.bytedance.topgo.activity.AboutActivity
import java.lang.reflect.Type
import java.util.Objects
import kotlin.jvm.internal.Ref

/**
 * 字符串拼接与日志输出的通用辅助函数
 */
object TextHelper {

/**
 * prefix and content are joined before they reach CommonUtils.logError; in this signature the tag
 * comes third, not first.
 */
@JvmStatic
fun logError(prefix: String?, content: String?, tag: String?, throwable: Exception?) {
    CommonUtils.logError(tag, prefix + content, throwable)
}

/**
 * Unlike the CommonUtils helpers, logDebug and logInfo write through the given CastLogger, at
 * debug and info level.
 */
fun logDebug(prefix: String?, content: String?, castLogger: CastLogger, tag: String?) {
    castLogger.d(tag, prefix + content)
}

fun logInfo(prefix: String?, content: String?, castLogger: CastLogger, tag: String?) {
    castLogger.i(tag, prefix + content)
}

/**
 * Appends the index in decimal, e.g. prefix "row " and 3 give "row 3".
 */
@JvmStatic
fun logIndexed(prefix: String?, index: Int, tag: String?) {
    CommonUtils.log(tag, prefix + index)
}

@JvmStatic
fun logConcat(prefix: String?, content: String?, tag: String?) {
    CommonUtils.log(tag, prefix + content)
}

fun newBuilderFromChar(content: Char): StringBuilder {
    return StringBuilder().append(content)
}

@JvmStatic
fun newBuilderFromString(content: String?): StringBuilder {
    return StringBuilder().append(content)
}

/**
 * The Int is appended in decimal between the two strings.
 */
fun newBuilderFromParts(
    prefix: String?,
    midPrefix: Int,
    mirSuffix: String?
): StringBuilder {
    val builder = StringBuilder().append(prefix)
    builder.append(midPrefix)
    return builder.append(mirSuffix)
}

@JvmStatic
fun newBuilderFromTriple(
    exceptionName: String?,
    classInString: String?,
    methodName: String?
): StringBuilder {
    val builder = StringBuilder().append(exceptionName)
    builder.append(classInString)
    return builder.append(methodName)
}

fun newBuilderFromQuad(
    prefix: String?,
    midPrefix: String?,
    nextPrefix: String?,
    start: String?,
    currentFileLength: String?
): StringBuilder {
    val builder = StringBuilder().append(prefix)
    builder.append(midPrefix)
    builder.append(nextPrefix)
    builder.append(start)
    return builder.append(currentFileLength)
}

fun newBuilderFromFive(
    str: String?,
    number: Int,
    stopReason: String?,
    position: Int,
    displayFile: String?
): StringBuilder {
    val builder = StringBuilder().append(str)
    builder.append(number)
    builder.append(stopReason)
    builder.append(position)
    return builder.append(displayFile)
}

fun newBuilderFromPair(prefix: String?, midPrefix: String?): StringBuilder {
    return StringBuilder().append(prefix).append(midPrefix)
}

fun scaleOffset(
    scale: Int,
    offsetValue: Int,
    degreeDivisor: Int,
    translationDistance: Int
): Int {
    // Integer arithmetic truncates toward zero before the offset is added: scale 3, offsetValue 5,
    // degreeDivisor 2 and translationDistance 1 give 15 / 2 + 1 = 8. A degreeDivisor of 0 throws
    // ArithmeticException.
    return (offsetValue * scale) / degreeDivisor + translationDistance
}

fun concatLong(prefix: String?, actualSize: Long): String {
    return prefix + actualSize
}

/**
 * Unlike the Int overload, this one subtracts before it scales and does not divide.
 */
fun scaleOffset(
    value: Float,
    subtrahend: Float,
    factor: Float,
    addend: Float
): Float {
    // For example, value 5, subtrahend 2, factor 3, addend 1
    // gives (5 - 2) * 3 + 1 = 10.
    return ((value - subtrahend) * factor) + addend
}

@JvmStatic
fun concatThree(prefix: String?, nextPrefix: String?, suffix: String?): String {
    return prefix + nextPrefix + suffix
}

fun concatUri(prefix: String?, insertPosition: Uri?): String {
    return prefix + insertPosition
}

fun concatFragment(
    prefix: String?,
    fragment: Fragment?,
    nextPrefix: String?
): String {
    return prefix + fragment + nextPrefix
}

fun concatType(
    exceptionName: String?,
    dataStartPosition: Type?
): String {
    return exceptionName + dataStartPosition
}

fun concatInt(prefix: String?, actualSize: Int): String {
    return prefix + actualSize
}

/**
 * Returns the builder's full contents, so text that was already in it comes before the number and
 * the char.
 */
fun appendIntChar(
    builder: StringBuilder,
    candidateFragmentLength: Int,
    tag: Char
): String {
    builder.append(candidateFragmentLength)
    builder.append(tag)
    return builder.toString()
}

/**
 * The argument goes only to CommonUtils.consume; the new IntRef starts at 0.
 */
fun newIntRef(limit: Any?): Ref.IntRef {
    CommonUtils.consume(limit)
    return Ref.IntRef()
}

/**
 * Same pattern as newIntRef; the new ObjectRef starts with a null element.
 */
fun newObjectRef(limit: Any?): Ref.ObjectRef<Any> {
    CommonUtils.consume(limit)
    return Ref.ObjectRef()
}

fun concatTwo(prefix: String?, prompt: String?): String {
    return prefix + prompt
}

fun concatObject(prefix: String?, currentName: Any?): String {
    return prefix + currentName
}

fun concatFour(
    prefix: String?,
    midPrefix: String?,
    nextPrefix: String?,
    inputDir: String?
): String {
    return prefix + midPrefix + nextPrefix + inputDir
}

fun concatIntWithSuffix(prefix: String?, result: Int, suffix: String?): String {
    return prefix + result + suffix
}

/**
 * Integer.toHexString writes the value unsigned, in lowercase, without a prefix: 255 gives ff and
 * -1 gives ffffffff.
 */
fun appendHex(threshold: Int, stringBuilder: StringBuilder): String {
    stringBuilder.append(Integer.toHexString(threshold))
    return stringBuilder.toString()
}

/**
 * A null link reaches handleLink as an empty string; the text for id is resolved on activity,
 * while t is passed to handleLink.
 */
fun showStringToast(tips: String, resource: String?, activity: AboutActivity, id: Int, t: AboutActivity, link: String?) {
    handleLink(t, link ?: "", activity.getString(id))
}

fun concatMixed(
    prefix: String?,
    number: Int,
    separator: String?,
    value: Int
): String {
    return prefix + number + separator + value
}

/**
 * The two chars follow the tag in the order suffix, then divider.
 */
fun appendStringChars(
    header: StringBuilder,
    tag: String?,
    suffix: Char,
    divider: Char
): String {
    header.append(tag)
    header.append(suffix)
    header.append(divider)
    return header.toString()
}

fun appendTwoStrings(
    title: StringBuilder,
    tag: String?,
    content: String?
): String {
    title.append(tag)
    title.append(content)
    return title.toString()
}

fun appendTriple(
    builder: StringBuilder,
    first: String?,
    separator: Char,
    second: String?
) {
    builder.append(first)
    builder.append(separator)
    builder.append(second)
}

fun appendIntString(
    builder: StringBuilder,
    number: Int,
    suffix: String?
): String {
    builder.append(number)
    builder.append(suffix)
    return builder.toString()
}

/**
 * The three strings are appended before the null check, so a null queryResult throws
 * NullPointerException after prefix has already changed.
 */
fun appendAll(
    prefix: StringBuilder,
    content: String?,
    content2: String?,
    content3: String?,
    queryResult: Wrapper?
) {
    prefix.append(content)
    prefix.append(content2)
    prefix.append(content3)
    prefix.toString()
    Objects.requireNonNull(queryResult)
}

/**
 * A null owner throws NullPointerException; otherwise the new Wrapper receives parent and name.
 */
fun createWrapper(
    owner: Wrapper?,
    parent: Wrapper?,
    name: String?
): Wrapper {
    Objects.requireNonNull(owner)
    return Wrapper(parent, name)
}

/**
 * Logs the builder's full contents after the append, so text already in label is logged as well.
 */
@JvmStatic
fun appendAndLog(label: StringBuilder, content: String?, tag: String?) {
    label.append(content)
    CommonUtils.log(tag, label.toString())
}

fun appendExceptionLabel(
    recyclerView: RecyclerView,
    builder: StringBuilder
): String {
    // RecyclerView's own exceptionLabel() is not public: the same label from its public members.
    return builder.append(" $recyclerView, adapter:${recyclerView.adapter}, layout:${recyclerView.layoutManager}, context:${recyclerView.context}").toString()
}

/**
 * The simple class name appears twice, e.g. class Foo with title "#" and context "!" gives
 * Foo#Foo!.
 */
fun appendSimpleNames(
    cls: Class<*>,
    tempBuilder: StringBuilder,
    title: String?,
    context: String?
): String {
    return tempBuilder.append(cls.simpleName).append(title).append(cls.simpleName).append(context)
        .toString()
}

/**
 * Returns a String snapshot of the field's current text.
 */
fun getEditTextValue(editText: EditText, message: String?): String {
    return editText.text.toString()
}
}

/**
 * Returns the host activity's store, so view models obtained from it are shared with the activity
 * and its other fragments; requireActivity throws IllegalStateException when the fragment is not
 * attached.
 */
fun Fragment.getViewModelStore(
    activityMessage: String?,
    storeMessage: String?
): ViewModelStore {
    return requireActivity().viewModelStore
}


/**
 * The factory comes from the same activity scope and throws the same way when the fragment is
 * detached.
 */
fun Fragment.getDefaultViewModelFactory(
    activityMessage: String?,
    factoryMessage: String?
): ViewModelProvider.Factory {
    return requireActivity().defaultViewModelProviderFactory
}

fun BinaryWriter.writeLengthDelimitedTag(
    startSize: Int,
    fieldNumber: Int,
    wireType: Int
) {
    // totalBytesWritten - startSize is the number of bytes written since startSize was taken, e.g.
    // 20 - 12 = 8; this call writes that length before the tag.
    writeVarint32(totalBytesWritten - startSize)
    writeTag(fieldNumber, wireType)
}
