package com.prilelor.livevoice.model.voice;

/** One user the voice engine hears speaking, with the volume heard. */
public class Speaker {
    private int speakerId;
    private int speakerVoice;

    public int getSpeakerId() { return speakerId; }
    public void setSpeakerId(int speakerId) { this.speakerId = speakerId; }
    public int getSpeakerVoice() { return speakerVoice; }
    public void setSpeakerVoice(int speakerVoice) { this.speakerVoice = speakerVoice; }
}
