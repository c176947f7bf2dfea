package app.util

import java.util.Collections

object ImmutableMaps {
    /** A read-only copy of [map], in its iteration order; later changes to [map] don't show in it. */
    fun <K, V> copyOf(map: Map<K, V>): Map<K, V> = Collections.unmodifiableMap(LinkedHashMap(map))
}
