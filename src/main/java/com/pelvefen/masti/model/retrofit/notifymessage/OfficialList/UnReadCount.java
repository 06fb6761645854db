/*
 * Carries three unread counters, for comments, follows and likes, as plain ints with getters and
 * setters; each is 0 until set.
 */
package com.pelvefen.masti.model.retrofit.notifymessage.OfficialList;

public class UnReadCount {
    private int comment;
    private int follow;
    private int like;

    public int getComment() {
        return comment;
    }

    public int getFollow() {
        return follow;
    }

    public int getLike() {
        return like;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setLike(int like) {
        this.like = like;
    }

    @Override
    public String toString() {
        // Prints the counters in the order like, comment, follow, which is not the order of the
        // fields.
        return "UnReadCount{" +
                "like=" + like +
                ", comment=" + comment +
                ", follow=" + follow +
                '}';
    }
}
