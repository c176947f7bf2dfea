/*
 * Updates the interstitial video ad's completion, pause and play state for each playback event,
 * then hands the event on to the inherited callback handling.
 */
package sg.bigo.ads.ad.interstitial.b;

import sg.bigo.ads.api.VideoController;

public final class AdVideoCallback extends InterstitialVideoAd.VideoCallback {
    /**
     * Ad whose playback state this callback updates; set once at construction.
     */
    final InterstitialVideoAd ad;

    public AdVideoCallback(InterstitialVideoAd interstitialVideoAd, VideoController.VideoStateListener listener) {
        super(listener, (byte) 0);
        this.ad = interstitialVideoAd;
    }

    @Override
    public final void onVideoEnd() {
        // Mark playback as finished before the ad reacts to it
        this.ad.videoCompleted = true;
        // Runs only after the flag is set, so the ad's completion handling sees playback as
        // finished.
        InterstitialVideoAd.onVideoCompleted(this.ad);
        // The inherited end handling runs last, after the ad has been updated.
        super.onVideoEnd();
    }

    @Override
    public final void onVideoPause() {
        this.ad.setPaused(true);
        super.onVideoPause();
    }

    @Override
    public final void onVideoPlay() {
        this.ad.setPlaying(true);
        super.onVideoPlay();
    }
}
