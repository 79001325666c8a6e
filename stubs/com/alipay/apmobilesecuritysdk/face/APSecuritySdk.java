/* Stand-in for the Alipay security library's APSecuritySdk: just the listener types that a Xamarin wrapper implements. */
package com.alipay.apmobilesecuritysdk.face;

public class APSecuritySdk {

    public interface InitResultListener {
        void onResult(TokenResult tokenResult);
    }

    public static class TokenResult {
    }
}
