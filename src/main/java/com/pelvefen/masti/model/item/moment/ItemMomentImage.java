package com.pelvefen.masti.model.item.moment;

import java.io.Serializable;

/**
 * A picture of a moment, in its small and its big size.
 */
public class ItemMomentImage implements Serializable {
    public String smallUrl;
    public String bigUrl;
    /** The picture's height over its width. */
    public float heightDivideWidth;
}
