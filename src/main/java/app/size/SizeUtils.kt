/*
 * Checks whether a Size2 equals ORIGINAL, with both dimensions undefined.
 */
package app.size

internal object SizeUtils {

    /**
     * See [Size2.ORIGINAL].
     */
    fun isDefaultSize(size: Size2): Boolean {
        return size == Size2.ORIGINAL
    }
}
