package ads.model

/** Where an ad unit, or a group of them, stands. */
enum class AdStatus { None, Loading, Ready, Shown, Failure }
