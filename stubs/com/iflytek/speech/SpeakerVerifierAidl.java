/* Stand-in for the iFlytek SDK's SpeakerVerifierAidl: just the listener type that a Xamarin wrapper implements. */
package com.iflytek.speech;

import java.util.ArrayList;

public class SpeakerVerifierAidl {

    public interface DownloadListener {
        void onData(ArrayList data);

        void onError(int errorCode);
    }
}
