package app.size

/** Gives the size an image is loaded at. */
interface SizeProvider {
    suspend fun resolve(): Size2
}
