/*
 * Compares only the leading dot-separated number: "2.9" against "10.1" gives 2 - 10 = -8, and a
 * null on either side gives 1.
 */
package unnamed

object VersionComparator : Comparator<String> {
    override fun compare(v1: String?, v2: String?): Int {
        if (v1 == null || v2 == null) {
            return 1
        }
        val split1 = v1.split("\\.".toRegex()).toTypedArray()
        val a = split1[0].toInt()

        val split2 = v2.split("\\.".toRegex()).toTypedArray()
        val b = split2[0].toInt()

        return a - b
    }
}
