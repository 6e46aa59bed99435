package unnamed

object ListUtils {
    @JvmStatic
    fun isEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()

    @JvmStatic
    fun isNotEmpty(list: Collection<*>?): Boolean = !isEmpty(list)

    /** A mainland mobile number: 11 digits starting with 1. */
    @JvmStatic
    fun isPhoneNumber(text: String): Boolean = Regex("^1\\d{10}$").matches(text)
}
