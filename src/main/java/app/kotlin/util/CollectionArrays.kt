/*
 * Copies a collection into an object array by walking its iterator, so the result holds what the
 * iterator yields even if this differs from the size read beforehand. Both functions allocate from
 * that size, grow when more elements arrive and shorten when fewer do; the second fills the
 * caller's array when it is large enough and marks the end with null, as Collection.toArray(T[])
 * does.
 */
package app.kotlin.util

/**
 * Shared by every empty result; a zero-length array has no slots to write into.
 */
val EMPTY_ARRAY = arrayOfNulls<Any>(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    return collection.let {
        val size = it.size
        if (size == 0) return@let EMPTY_ARRAY
        val iterator = it.iterator()
        // Catches a collection that emptied after its size was read.
        if (!iterator.hasNext()) return@let EMPTY_ARRAY
        var elements: Array<Any?> = arrayOfNulls(size)
        var index = 0
        while (true) {
            elements[index++] = iterator.next()
            if (index >= elements.size) {
                if (!iterator.hasNext()) return@let elements
                // The collection grew while iterating: enlarge by half, capped just below Int.MAX_VALUE
                val newCapacity = (index * 3 + 1).ushr(1)
                elements = java.util.Arrays.copyOf(
                    elements, if (newCapacity > index) newCapacity else {
                        if (index < Int.MAX_VALUE - 2) {
                            Int.MAX_VALUE - 2
                        } else {
                            throw OutOfMemoryError()
                        }
                    }
                )
            } else {
                if (!iterator.hasNext()) {
                    // Fewer elements than the size read: trimmed, so a size of 5 with 3 delivered
                    // returns length 3.
                    return@let java.util.Arrays.copyOf(elements, index)
                }
            }
        }
    }
}

fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    return collection.let {

        return@let it.let {
            val size = it.size
            // An empty collection still gets a null written at index 0 of a non-empty caller
            // array, marking where its contents end.
            if (size == 0) return@let array.also {
                it.takeIf {
                    it.isNotEmpty()
                }?.let {
                    it[0] = null
                }
            }
            val iterator = it.iterator()

            if (!iterator.hasNext()) return@let array.also {
                it.takeIf {
                    it.isNotEmpty()
                }?.let {
                    it[0] = null
                }
            }

            // Reuse the given array when it is large enough, else allocate one of the same component type
            var elements: Array<Any?> =
                if (size > array.size) java.lang.reflect.Array.newInstance(
                    array.javaClass.componentType, size
                ) as Array<Any?> else array

            var index = 0
            while (true) {
                elements[index++] = iterator.next()
                if (index >= elements.size) {
                    if (!iterator.hasNext()) return@let elements
                    // The collection grew while iterating: enlarge by half, capped just below Int.MAX_VALUE
                    val newCapacity = (index * 3 + 1).ushr(1)
                    elements = java.util.Arrays.copyOf(
                        elements, if (newCapacity > index) newCapacity else {
                            if (index < Int.MAX_VALUE - 2) {
                                Int.MAX_VALUE - 2
                            } else {
                                throw OutOfMemoryError()
                            }
                        }
                    )
                } else {
                    if (!iterator.hasNext()) {
                        // A newly allocated array is trimmed; the caller's array keeps its slots
                        // and gets null right after the last element, so 3 elements in a 5-slot
                        // array fill 0 to 2 and null slot 3.
                        return@let if (elements !== array) java.util.Arrays.copyOf(
                            elements,
                            index
                        ) else elements.let {
                            it[index] = null
                            it
                        }
                    }
                }
            }
        }
    }
}
