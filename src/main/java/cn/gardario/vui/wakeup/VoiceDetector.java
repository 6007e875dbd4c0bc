/*
 * One-shot speech latch: detectSpeech returns true once, for the first range [start, end) holding
 * more than one nonzero byte, then false until rearm(); the static enabled flag switches every
 * instance off.
 */
package cn.gardario.vui.wakeup;

public class VoiceDetector {

    public static boolean enabled = true;
    private boolean isSpeakingDetected = true;

    public void rearm() {
        isSpeakingDetected = true;
    }

    public boolean detectSpeech(byte[] buffer, int start, int end) {
        if (!isSpeakingDetected || !enabled) {
            return false;
        }

        int numNonZeroSamples = 0;
        for (int i = start; i < end; i++) {
            if (buffer[i] != 0) {
                numNonZeroSamples++;
            }
        }

        // A range with a single nonzero byte stays below the bar and keeps the latch armed.
        if (numNonZeroSamples > 1) {
            isSpeakingDetected = false;
            return true;
        } else {
            return false;
        }
    }

    public boolean isBlocked() {
        return !isSpeakingDetected || !enabled;
    }

}
