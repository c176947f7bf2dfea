package app.request

import app.util.ImmutableMaps

/**
 * A collection of key-value pairs.
 */
class Parameters private constructor(
    private val entries: Map<String, Any>
) : Iterable<Pair<String, Any>> {

    /**
     * EMPTY is one shared instance with no entries; because equality looks only at entries, it
     * equals any other empty Parameters.
     */
    companion object {
        @JvmField val EMPTY = Parameters()
    }

    constructor() : this(emptyMap())

    /**
     * Returns a copy of the entries as a [Map], or an empty map if there are none.
     */
    fun toMap(): Map<String, Any> {
        if (isEmpty()) return emptyMap()
        // associate builds a new map, so changes a caller makes to the result never reach this
        // instance.
        return entries.asSequence().associate { (k, v) -> k to v }
    }

    /** @return a [Builder] initialized with the contents of this [Parameters] */
    fun toBuilder(): Builder {
        return Builder(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Parameters && entries == other.entries
    }

    override fun hashCode(): Int {
        return entries.hashCode()
    }

    override fun toString(): String {
        return "Parameters(entries=$entries)"
    }

    /** @see Map.isEmpty **/
    fun isEmpty() = entries.isEmpty()

    override fun iterator(): Iterator<Pair<String, Any>> {
        // The iterator walks a freshly built list of pairs, so the map cannot be changed through
        // it.
        return entries.map { (k, v) -> k to v }.iterator()
    }

    class Builder(parameters: Parameters) {
        /**
         * The builder edits its own mutable copy, leaving the source Parameters unchanged.
         */
        private val entries = parameters.entries.toMutableMap()

        fun build(): Parameters {
            return Parameters(ImmutableMaps.copyOf(entries))
        }
    }
}
