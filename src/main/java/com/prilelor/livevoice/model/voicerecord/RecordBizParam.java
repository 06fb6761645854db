package com.prilelor.livevoice.model.voicerecord;

/** Business parameters of a voice upload (sent as JSON): the recorded length. */
public class RecordBizParam {
    private String seconds;

    public String getSeconds() { return seconds; }
    public void setSeconds(String seconds) { this.seconds = seconds; }
}
