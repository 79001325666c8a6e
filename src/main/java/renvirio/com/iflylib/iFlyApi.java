package renvirio.com.iflylib;

import android.content.Context;

import com.iflytek.cloud.SpeechUtility;

public class iFlyApi {

    public static void createUtility(Context context, String appId) {
        // The SDK takes its settings as a parameter string, here a single "appid=" entry.
        SpeechUtility.createUtility(context, "appid=" + appId);
    }
}
