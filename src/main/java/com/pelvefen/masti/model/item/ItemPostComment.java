package com.pelvefen.masti.model.item;

/** One comment on a post, with the user who wrote it. */
public class ItemPostComment {
    public long commentId;
    public String comment;
    public long createTime;
    public UserInfoSimple apiCommentUser;
    /** Set locally on a comment just posted, so the list animates it in. */
    public boolean needAnim;
}
