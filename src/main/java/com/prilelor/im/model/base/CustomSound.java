package com.prilelor.im.model.base;

/** Payload of a voice message: where the audio is, its length in seconds and size. */
public class CustomSound {
    private String url;
    private Long second;
    private String uuid;
    private Long size;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public Long getSecond() { return second; }
    public void setSecond(Long second) { this.second = second; }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }

    public Long getSize() { return size; }
    public void setSize(Long size) { this.size = size; }
}
