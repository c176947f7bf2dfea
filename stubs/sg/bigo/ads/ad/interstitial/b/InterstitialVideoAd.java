// Stand-in for the Bigo Ads SDK's interstitial video ad (the SDK is not available): keeps the
// playback state and hands playback events to the listener; not the real SDK.
package sg.bigo.ads.ad.interstitial.b;

import sg.bigo.ads.api.VideoController;

public class InterstitialVideoAd {
    boolean videoCompleted;
    private boolean paused;
    private boolean playing;

    static void onVideoCompleted(InterstitialVideoAd ad) {
        ad.playing = false;
        ad.paused = false;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) playing = false;
    }

    void setPlaying(boolean playing) {
        this.playing = playing;
        if (playing) paused = false;
    }

    public static class VideoCallback {
        private final VideoController.VideoStateListener listener;

        VideoCallback(VideoController.VideoStateListener listener, byte unused) {
            this.listener = listener;
        }

        public void onVideoEnd() {
            listener.onVideoEnd();
        }

        public void onVideoPause() {
            listener.onVideoPause();
        }

        public void onVideoPlay() {
            listener.onVideoPlay();
        }
    }
}
