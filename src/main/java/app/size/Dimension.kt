package app.size

/**
 * A single width or height value.
 *
 * @see Size2
 */
sealed class Dimension {

    /**
     * Indicates that the dimension has not been specified.
     */
    object Undefined : Dimension() {
        override fun toString() = "Dimension.Undefined"
    }

    /**
     * An absolute dimension in pixels.
     */
    class Px(
        /** The size of the dimension in pixels. */
        @JvmField val px: Int
    ) : Dimension() {

        init {
            // Zero and negative counts are rejected, so every Px holds a positive size.
            require(px > 0) { "px must be > 0." }
        }

        /**
         * Value equality, so two Px with the same count are equal.
         */
        override fun equals(other: Any?) =
            this === other || other is Px && px == other.px

        override fun hashCode() = px

        override fun toString() = px.toString()
    }
}
