package com.prilelor.livevoice.model.voicerecord;

/** The voice recording on this device: the file it is written to. */
public class RecordingItem {
    private String filePath;

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
}
