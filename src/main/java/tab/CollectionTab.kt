package tab

/** The collection screen's two tabs: the photo grid and the photos on the map. */
enum class CollectionTab { Collection, ImageOnMap }
