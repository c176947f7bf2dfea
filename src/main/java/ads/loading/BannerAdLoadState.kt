package ads.loading

import ads.model.AdStatus

/** A banner group's load state is its group status. */
typealias BannerAdLoadState = AdStatus
