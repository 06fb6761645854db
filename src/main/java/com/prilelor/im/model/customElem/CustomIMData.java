package com.prilelor.im.model.customElem;

/** A custom IM message as sent: the app tag (ext) that marks the app's own messages, and the envelope. */
public class CustomIMData {
    private String ext;
    private CustomData customData;

    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }

    public CustomData getCustomData() { return customData; }
    public void setCustomData(CustomData customData) { this.customData = customData; }
}
