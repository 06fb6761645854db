/*
 * Holds a relation invite, or its answer, as one flat bean. It records who sent it (fromUid and
 * both avatars), which relation it is (relationType, level, icon and privileges), its state
 * (status and inviteExpired), and the card's text and tap action. Primitive fields read 0 when
 * unset. privileges has no initializer, so it is null until set and callers must check it. The
 * nested RelationPrivileges has only getters, so its values come from direct field writes, such as
 * a JSON deserializer.
 */
package com.prilelor.im.model.base;

import java.util.List;

/** Payload of a relation invite (or its answer) between two users. */
public class CustomRelation {
    private String inviteId;
    private String title;
    private String content;
    private String text;
    private String icon;
    /**
     * A long, so a payload without an expiry reads 0; the unit is not fixed by this class.
     */
    private long inviteExpired;
    /**
     * An int, so an unset status reads 0 and can't be told apart from a status whose code is 0.
     */
    private int status;
    private String fromUid;
    private String fromAvatar;
    private String toAvatar;
    private String relationIcon;
    private int relationType;
    /**
     * The payload's own type code, separate from the chat message's messageType in ChatInfo.
     */
    private int messageType;
    private int level;
    /**
     * Null until set, unlike the list fields of CustomText and CustomImageText, which start empty.
     */
    private List<RelationPrivileges> privileges;
    private String action;

    public String getInviteId() { return inviteId; }
    public void setInviteId(String inviteId) { this.inviteId = inviteId; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }

    public long getInviteExpired() { return inviteExpired; }
    public void setInviteExpired(long inviteExpired) { this.inviteExpired = inviteExpired; }

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    public String getFromUid() { return fromUid; }
    public void setFromUid(String fromUid) { this.fromUid = fromUid; }

    public String getFromAvatar() { return fromAvatar; }
    public void setFromAvatar(String fromAvatar) { this.fromAvatar = fromAvatar; }

    public String getToAvatar() { return toAvatar; }
    public void setToAvatar(String toAvatar) { this.toAvatar = toAvatar; }

    public String getRelationIcon() { return relationIcon; }
    public void setRelationIcon(String relationIcon) { this.relationIcon = relationIcon; }

    public int getRelationType() { return relationType; }
    public void setRelationType(int relationType) { this.relationType = relationType; }

    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }

    public List<RelationPrivileges> getPrivileges() { return privileges; }
    public void setPrivileges(List<RelationPrivileges> privileges) { this.privileges = privileges; }

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }

    /** One privilege that the relation grants: its type, its icon and the text sent with it. */
    public static class RelationPrivileges {
        /**
         * The privilege kind as an int; it reads 0 when the payload leaves it out.
         */
        private int type;
        private String icon;
        private String text;

        public int getType() { return type; }
        public String getIcon() { return icon; }
        public String getText() { return text; }
    }
}
