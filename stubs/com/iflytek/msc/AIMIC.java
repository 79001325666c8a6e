/* Stand-in for the iFlytek SDK's AIMIC (a microphone array): just the listener type that a Xamarin wrapper implements. */
package com.iflytek.msc;

public class AIMIC {

    public interface Listener {
        void onRecogAudio(byte[] data, int length, int param, Object obj);

        void onWakeupAudio(byte[] data, int length, int param, Object obj);

        void onWakeupMsg(int msg, int param1, int param2, byte[] data1, int length1, byte[] data2, int length2,
                byte[] data3, int length3);
    }
}
