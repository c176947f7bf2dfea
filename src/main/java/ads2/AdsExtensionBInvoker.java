package ads2;

import elrino.aperosg.monetization.util.AdsExtensionKt;

import functions.Function1;

import ads.AdsHost;

public final class AdsExtensionBInvoker implements Function1 {
    public AdsExtensionBInvoker(AdsHost host) {}

    @Override
    public final Object invoke(Object value) {
        // A non-String value throws ClassCastException, and a null value passes through.
        return AdsExtensionKt.b(null, (String) value);
    }
}
