package com.prilelor.livevoice.model.voicerecord;

/** What the web page is told about a recording step (type start/stop/end), as JSON. */
public class RecordingInfo {
    private boolean state;
    private String type;
    private String errorMsg;
    private String audioUrl;

    public boolean getState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
}
