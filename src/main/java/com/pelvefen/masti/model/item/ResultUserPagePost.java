/*
 * Serializable holder of a user page's post list, its page total, and its post, moment, like and
 * comment counts.
 */
package com.pelvefen.masti.model.item;

import java.io.Serializable;
import java.util.List;

public class ResultUserPagePost implements Serializable {

    public int totalPage;
    public int postCount;
    public int momentCount;
    public int likeCount;
    public int commentCount;
    public List<ItemPost> apiPostList;
}
