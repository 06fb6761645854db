/*
 * A plain mutable bean: each field is read and written through a getter and a setter that check
 * nothing. An unset string therefore stays null, and an unset number or flag stays 0 or false.
 */
package com.prilelor.im.model.customElem;

/** The envelope of a custom IM message: who sends it to whom, its type, and the payload as JSON (data). */
public class CustomData {
    private String id;
    private int version;
    private String countryCode;
    private String languageType;
    /**
     * The sender and receiver appear twice, once as from/to and once as fromUid/toUid. Nothing
     * here keeps the two pairs in step.
     */
    private String from;
    private String to;
    private String fromUid;
    private String toUid;
    private boolean block;
    private int feedbackType;
    /**
     * type is a plain int with no meaning assigned to it in this class, and data stays an unparsed
     * string. Nothing here ties the two together.
     */
    private int type;
    private String data;
    private String fromNickName;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }

    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public String getLanguageType() { return languageType; }
    public void setLanguageType(String languageType) { this.languageType = languageType; }

    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }

    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }

    public String getFromUid() { return fromUid; }
    public void setFromUid(String fromUid) { this.fromUid = fromUid; }

    public String getToUid() { return toUid; }
    public void setToUid(String toUid) { this.toUid = toUid; }

    /**
     * getBlock and isBlock both return the same field, so either accessor name reaches it.
     */
    public boolean getBlock() { return block; }
    public boolean isBlock() { return block; }
    public void setBlock(boolean block) { this.block = block; }

    public int getFeedbackType() { return feedbackType; }
    public void setFeedbackType(int feedbackType) { this.feedbackType = feedbackType; }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }

    public String getFromNickName() { return fromNickName; }
    public void setFromNickName(String fromNickName) { this.fromNickName = fromNickName; }
}
