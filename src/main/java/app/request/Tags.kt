package app.request

import app.util.ImmutableMaps

/**
 * An immutable collection of values keyed by their class.
 */
class Tags private constructor(
	/** Get the [Map] containing all the current tags. */
    val tags: Map<Class<*>, Any>
) {

    companion object {
        /**
         * EMPTY wraps emptyMap() directly, while of() always passes its input through
         * ImmutableMaps.copyOf.
         */
        @JvmField val EMPTY = Tags(emptyMap())

        fun of(tags: Map<Class<*>, Any>): Tags {
            return Tags(ImmutableMaps.copyOf(tags))
        }
    }

    /**
     * Equality and hash depend only on the class-keyed map.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Tags && tags == other.tags
    }

    override fun hashCode(): Int {
        return tags.hashCode()
    }

    override fun toString(): String {
        return "Tags(tags=$tags)"
    }
}
