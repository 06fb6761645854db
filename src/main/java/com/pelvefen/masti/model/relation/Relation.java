package com.pelvefen.masti.model.relation;

import java.util.List;

/**
 * One relation message (an invite to a relation, or news of one): who with whom, its text, picture,
 * time and buttons, and the invite's state. A handled invite carries the answer in newRelation, whose state it takes.
 */
public class Relation implements Comparable<Relation> {
    private int messageType;
    private String messageId;
    private String inviteId;
    private int relationType;
    /** -9 cancelled, -2 expired, -1 rejected, 1 received, 2 sent. */
    private int inviteState;
    private long time;
    private String name;
    private String avatar;
    private String oppoName;
    private String oppoAvatar;
    private String content;
    private String imgUrl;
    private List<Button> buttons;
    private Relation newRelation;

    public int getMessageType() {
        return messageType;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getInviteId() {
        return inviteId;
    }

    public int getRelationType() {
        return relationType;
    }

    public int getInviteState() {
        return inviteState;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOppoName() {
        return oppoName;
    }

    public String getOppoAvatar() {
        return oppoAvatar;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public Relation getNewRelation() {
        return newRelation;
    }

    /** Keeps the answer to a handled invite and takes its state in place, so a card bound to this relation shows the answer. */
    public void setNewRelation(Relation newRelation) {
        this.newRelation = newRelation;
        messageType = newRelation.messageType;
        inviteState = newRelation.inviteState;
        time = newRelation.time;
        name = newRelation.name;
        avatar = newRelation.avatar;
        oppoName = newRelation.oppoName;
        oppoAvatar = newRelation.oppoAvatar;
        content = newRelation.content;
        imgUrl = newRelation.imgUrl;
        buttons = newRelation.buttons;
    }

    /** A button of a relation card and the action it runs. */
    public static class Button {
        private String buttonAction;

        public String getButtonAction() {
            return buttonAction;
        }
    }

    /** The relation list (MomentCard) keeps its messages sorted: the newest first. */
    @Override
    public int compareTo(Relation other) {
        return Long.compare(other.time, time);
    }
}
