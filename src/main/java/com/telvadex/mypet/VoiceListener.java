/*
 * Receives MVoiceManager's state: true while listening, false once recording starts.
 */
package com.telvadex.mypet;

public interface VoiceListener {
    public void onVoiceDetect(boolean stopVoice);
}
