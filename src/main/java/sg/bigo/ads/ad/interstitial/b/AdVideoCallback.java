package sg.bigo.ads.ad.interstitial.b;

import sg.bigo.ads.api.VideoController;

/**
 * Updates the owning InterstitialVideoAd on each playback event, always before handing the event
 * to the base callback.
 */
public final class AdVideoCallback extends InterstitialVideoAd.VideoCallback {
    final /* synthetic */ InterstitialVideoAd ad;

    public AdVideoCallback(InterstitialVideoAd interstitialVideoAd, VideoController.VideoStateListener listener) {
        super(listener, (byte) 0);
        this.ad = interstitialVideoAd;
    }

    @Override // sg.bigo.ads.ad.interstitial.b.InterstitialVideoAd.VideoCallback
    public final void onVideoEnd() {
        InterstitialVideoAd interstitialVideoAd = this.ad;
        // Mark playback as finished before the ad reacts to it
        interstitialVideoAd.videoCompleted = true;
        InterstitialVideoAd.onVideoCompleted(interstitialVideoAd);
        // Runs last, so base handling sees videoCompleted already set and onVideoCompleted already
        // finished.
        super.onVideoEnd();
    }

    @Override // sg.bigo.ads.ad.interstitial.b.InterstitialVideoAd.VideoCallback
    public final void onVideoPause() {
        this.ad.setPaused(true);
        super.onVideoPause();
    }

    @Override // sg.bigo.ads.ad.interstitial.b.InterstitialVideoAd.VideoCallback
    public final void onVideoPlay() {
        this.ad.setPlaying(true);
        super.onVideoPlay();
    }
}
