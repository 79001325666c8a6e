/*
 * Tests IflytekSpeech dictation after createUtility, with SpeechRecognizer.say supplying the
 * recognised sentence. A spoken Chinese sentence must reach the handler without its closing 。 and
 * without any toast. Stopping in English mode with nothing said must show the 您好像没有说话哦 toast.
 */
package renvirio.com.iflylib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.iflytek.cloud.SpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IflytekSpeechTest {

    @Test
    public void dictationHandsTheSentenceWithoutItsFullStop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        iFlyApi.createUtility(activity, "5a1b2c3d");
        List<String> texts = new ArrayList<String>();
        IflytekSpeech speech = new IflytekSpeech();
        speech.setDealSpeechText(texts::add);

        speech.startListen(activity);
        SpeechRecognizer.say("今天天气很好，我们去公园。");
        speech.stopListen(activity);

        // Only the closing full stop is removed; the comma inside the sentence stays.
        assertEquals(List.of("今天天气很好，我们去公园"), texts);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void stoppingWithNothingSaidShowsTheError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        iFlyApi.createUtility(activity, "5a1b2c3d");
        IflytekSpeech speech = new IflytekSpeech(IflytekSpeech.ENGLISH);

        speech.startListen(activity);
        speech.stopListen(activity);

        assertEquals("您好像没有说话哦", ShadowToast.getTextOfLatestToast());
    }
}
