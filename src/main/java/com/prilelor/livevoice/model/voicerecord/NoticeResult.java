package com.prilelor.livevoice.model.voicerecord;

/** The server's answer to an upload's result notice: whether it took the file, and the file's url. */
public class NoticeResult {
    private boolean result;
    private String url;

    public boolean isResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }
}
