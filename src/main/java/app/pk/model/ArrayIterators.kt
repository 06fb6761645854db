/*
 * Java-callable static factory that wraps an array in an ArrayIterator.
 */
package app.pk.model

object ArrayIterators {
    @JvmStatic
    fun <T> of(array: Array<out T>): Iterator<T> {
        return ArrayIterator(array)
    }
}
