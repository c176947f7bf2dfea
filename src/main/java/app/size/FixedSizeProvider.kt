package app.size

/** A [SizeProvider] that always returns a fixed [Size2]. */
class FixedSizeProvider(private val size: Size2) : SizeProvider {
    override suspend fun resolve() = size

    /**
     * Equal whenever the wrapped sizes are equal, whatever the instance.
     */
    override fun equals(other: Any?) =
        this === other || other is FixedSizeProvider && size == other.size

    override fun hashCode() = size.hashCode()
}
