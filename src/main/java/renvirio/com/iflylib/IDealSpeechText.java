/*
 * Callback that receives the recognized text IflytekSpeech assembles from each result.
 */
package renvirio.com.iflylib;

public interface IDealSpeechText {
      void dealText(String text);
}
