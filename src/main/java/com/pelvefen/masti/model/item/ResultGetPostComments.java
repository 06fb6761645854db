/*
 * Serializable holder of a comment count and a list of post comments.
 */
package com.pelvefen.masti.model.item;

import java.io.Serializable;
import java.util.List;

public class ResultGetPostComments implements Serializable {

    public int commentCount;
    public List<ItemPostComment> comments;
}
