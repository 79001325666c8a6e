/*
 * Stand-in for the iFlytek SDK's SpeechRecognizer: no microphone or cloud recogniser is here. In their place,
 * say(sentence) speaks to the recogniser that is listening: it splits the sentence into words and hands them to
 * onResult as the recogniser's JSON ({"ws":[{"cw":[{"w":"…"}]},…]}).
 */
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {

    private static SpeechRecognizer listening;

    private RecognizerListener listener;
    private boolean heard;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener recognizerListener) {
        if (SpeechUtility.getUtility() == null) {
            recognizerListener.onError(new SpeechError(21001, "未初始化：请先调用 SpeechUtility.createUtility"));
            return 21001;
        }
        listener = recognizerListener;
        heard = false;
        synchronized (SpeechRecognizer.class) {
            listening = this;
        }
        listener.onBeginOfSpeech();
        return 0;
    }

    public void stopListening() {
        synchronized (SpeechRecognizer.class) {
            if (listening == this) {
                listening = null;
            }
        }
        if (listener != null && !heard) {
            listener.onError(new SpeechError(10118, "您好像没有说话哦"));
        }
        listener = null;
    }

    /** Says a sentence to the recogniser that is listening; false when none is. */
    public static boolean say(String sentence) {
        SpeechRecognizer recognizer;
        synchronized (SpeechRecognizer.class) {
            recognizer = listening;
        }
        if (recognizer == null || recognizer.listener == null) {
            return false;
        }
        JSONArray words = new JSONArray();
        try {
            for (String word : sentence.split("(?<=\\s)|(?=\\p{P})")) {
                if (!word.isEmpty()) {
                    words.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word))));
                }
            }
            recognizer.heard = true;
            recognizer.listener.onEndOfSpeech();
            recognizer.listener.onResult(new RecognizerResult(new JSONObject().put("ws", words).toString()), true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
