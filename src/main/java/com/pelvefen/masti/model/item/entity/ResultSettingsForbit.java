/*
 * Response holder whose one boolean, forbitComment, is its only switch.
 */
package com.pelvefen.masti.model.item.entity;

/** Privacy switches. */
public class ResultSettingsForbit {
    public boolean forbitComment;
}
