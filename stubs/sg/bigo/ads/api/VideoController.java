// Stand-in for the Bigo Ads SDK's VideoController (the SDK is not available): only the playback
// listener the app's callback hands events to; not the real SDK.
package sg.bigo.ads.api;

public class VideoController {
    public interface VideoStateListener {
        void onVideoPlay();

        void onVideoPause();

        void onVideoEnd();
    }
}
