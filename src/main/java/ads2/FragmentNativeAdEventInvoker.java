/*
 * Forwards each value it is invoked with, cast to String, together with the stored host to
 * AdsExtensionKt.onFragmentNativeAdEvent and returns that call's result.
 */
package ads2;

import elrino.aperosg.monetization.util.AdsExtensionKt;

import kotlin.jvm.functions.Function1;

import ads.AdsHost;

public final class FragmentNativeAdEventInvoker implements Function1 {
    private final AdsHost host;

    public FragmentNativeAdEventInvoker(AdsHost host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object value) {
        return AdsExtensionKt.onFragmentNativeAdEvent(host, (String) value);
    }
}
