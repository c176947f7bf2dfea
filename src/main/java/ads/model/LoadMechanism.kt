package ads.model

/**
 * How a group loads its units: all at once, one after another, or one after another with each
 * unit keeping an ad that arrives after its timeout.
 */
enum class LoadMechanism { SameTime, Alternative, LoadAdTimeout }
