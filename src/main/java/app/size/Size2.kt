package app.size

/**
 * A width and height pair.
 *
 * @see Dimension
 */
data class Size2(val width: Dimension, val height: Dimension) {

    /**
     * Prints as "Size", not "Size2", replacing the data class default.
     */
    override fun toString() = "Size(width=$width, height=$height)"

    companion object {
        /** A size whose width and height are both [Dimension.Undefined]. */
        @JvmField
        val ORIGINAL = Size2(Dimension.Undefined, Dimension.Undefined)
    }
}
