/* Stand-in for the Alipay security library's TMNTokenClient: just the listener type that a Xamarin wrapper implements. */
package com.alipay.apmobilesecuritysdk.face;

public class TMNTokenClient {

    public interface InitResultListener {
        void onResult(String token, int resultCode);
    }
}
