package com.prilelor.livevoice.model.bean;

/**
 * A piece of music the room owner can play into the room: where its file is and what to show.
 */
public class Song {
    private String title;
    private String singer;
    private String fileName;
    private String fileUrl;
    /** Length in milliseconds. */
    private int duration;

    public Song() {
    }

    public Song(String title, String singer, String fileName, String fileUrl, int duration) {
        this.title = title;
        this.singer = singer;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getSinger() {
        return singer;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getDuration() {
        return duration;
    }
}
