/*
 * Shows dictation in two languages on the same activity after createUtility, and asserts nothing.
 * Each IflytekSpeech gets a handler that prints the text. Then startListen, a sentence through
 * SpeechRecognizer.say and stopListen produce one printed dealText line.
 */
package renvirio.com.iflylib;

import android.app.Activity;

import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An app's part of dictation; the stand-in recogniser hears what SpeechRecognizer.say is given. */
@RunWith(RobolectricTestRunner.class)
public class SpeechExample {

    @Test
    public void dictate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        iFlyApi.createUtility(activity, "5a1b2c3d");

        IflytekSpeech chinese = new IflytekSpeech();
        chinese.setDealSpeechText(text -> System.out.println("dealText (中文): " + text));
        chinese.startListen(activity);
        SpeechRecognizer.say("明天早上八点提醒我开会。");
        chinese.stopListen(activity);

        // Passing ENGLISH selects English recognition; the no-argument constructor above is used
        // for Chinese.
        IflytekSpeech english = new IflytekSpeech(IflytekSpeech.ENGLISH);
        english.setDealSpeechText(text -> System.out.println("dealText (English): " + text));
        english.startListen(activity);
        SpeechRecognizer.say("Remind me about the meeting at eight.");
        english.stopListen(activity);
    }
}
