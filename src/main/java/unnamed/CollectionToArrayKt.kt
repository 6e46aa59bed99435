/*
 * Copies a collection into an Object array, sizing it from size() but trusting the iterator: the
 * array grows by about half when more elements arrive and is trimmed when fewer do. The second
 * form reuses the caller's array when it is large enough and nulls the slot after the last
 * element.
 */
package unnamed

@JvmField
internal val EmptyArray: Array<Any?> = arrayOfNulls(0)

internal fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EmptyArray
    val it = collection.iterator()
    if (!it.hasNext()) return EmptyArray
    var result = arrayOfNulls<Any?>(size)
    var resultSize = 0
    while (true) {
        result[resultSize++] = it.next()
        if (resultSize >= result.size) {
            if (!it.hasNext()) return result
            // Growth is (n*3+1)>>>1, so 10 becomes 15; if that does not exceed n, capacity becomes
            // Int.MAX_VALUE - 2, and OutOfMemoryError is thrown once that limit is reached.
            var newSize = (resultSize * 3 + 1).ushr(1)
            if (newSize <= resultSize) {
                if (resultSize >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            // If the iterator ends early, for example size 5 but only 3 elements, a length-3 copy
            // is returned.
            return result.copyOf(resultSize)
        }
    }
}

internal fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    var result = when {
        // Reflection keeps the caller array's component type for the new array.
        size <= array.size -> array
        else -> java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }
    var resultSize = 0
    while (true) {
        result[resultSize++] = it.next()
        if (resultSize >= result.size) {
            if (!it.hasNext()) return result
            var newSize = (resultSize * 3 + 1).ushr(1)
            if (newSize <= resultSize) {
                if (resultSize >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            // Example: a length-5 caller array holding 3 elements gets array[3] = null to mark the
            // end.
            if (result === array) {
                array[resultSize] = null
                return array
            }
            return result.copyOf(resultSize)
        }
    }
}
