/*
 * Wraps an iFlytek SpeechRecognizer for dictation in a chosen language. startListen builds a fresh
 * recognizer and attaches a listener. The listener joins each result's words into text and passes
 * it to dealSpeechText. Errors are only stored in IatError, and stopListen later shows any stored
 * error as a toast and drops the recognizer. The SDK must already be initialised, as
 * iFlyApi.createUtility does.
 */
package renvirio.com.iflylib;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IflytekSpeech {

    public static final String ENGLISH = "en_us";
    public static final String CHINESE = "zh_cn";

    /**
     * Set by onError and read, shown, then reset to null in stopListen.
     */
    public SpeechError IatError = null;
    private SpeechRecognizer mIat = null;//语音识别对象

    public IDealSpeechText dealSpeechText = null;

    public void setDealSpeechText(IDealSpeechText ds) {
        dealSpeechText = ds;
    }

    public IflytekSpeech() {
        language = CHINESE;
    }

    public String language;

    /**
     * The value goes straight into the recognizer's "language" parameter, for example ENGLISH or
     * CHINESE.
     */
    public IflytekSpeech(String _language) {
        language = _language;
    }


    public void startListen(Context context) {
        Log.i("IO", "startListen");
        // The null second argument means no init listener is attached.
        mIat = SpeechRecognizer.createRecognizer(context, null);
        // 默认是中文，以下是参数设置
        mIat.setParameter("domain", "iat");
        mIat.setParameter("language", language);//可以设置为其他语言
        mIat.setParameter("accent", "mandarin");// 口音
        // 静音超过10秒才停止识别
        mIat.setParameter("vad_eos", "10000");
        // 处理结果
        RecognizerListener listener = new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                try {
                    StringBuilder builder = new StringBuilder();

                    // The result JSON holds a "ws" array of words, each with "cw" candidates, and
                    // only the first candidate's "w" is kept.
                    JSONObject jsonObject = new JSONObject(
                            result.getResultString());
                    JSONArray jsonArray = jsonObject.getJSONArray("ws");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject word = jsonArray.getJSONObject(i);
                        JSONArray candidates = word.getJSONArray("cw");
                        JSONObject candidate = candidates.getJSONObject(0);
                        String w = candidate.getString("w");
                        builder.append(w);
                    }
                    String text = builder.toString();
                    // Only one trailing full stop is removed, and only the full-width one.
                    if (text.endsWith("。")) {
                        text = text.substring(0, text.length() - 1);
                    }
                    // A local copy keeps the null check and the call on the same reference.
                    IDealSpeechText dst = dealSpeechText;
                    if (dst != null) {
                        // Every result is delivered, partial ones included, since isLast is not
                        // checked.
                        dst.dealText(text);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(SpeechError error) {
                IatError = error;
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        };
        mIat.startListening(listener);
    }

    // 停止听写，停止录音，关闭识别器，识别器为空
    public void stopListen(Context context) {
        Log.i("IO", "stopListen");
        // Calling this with no active recognizer does nothing, and any stored error stays.
        if (null != mIat) {
            mIat.stopListening();
            if (null != IatError) {
                Toast.makeText(context, IatError.getPlainDescription(false), Toast.LENGTH_SHORT).show();
            }
            IatError = null;
            mIat = null;
        }


    }
}
