package com.prilelor.livevoice.model.bean;

import java.util.List;

/** A level-up animation (SVGA or video at url) and the texts to write into its slots. */
public class ItemLevelUpIcon {
    private String url;
    private List<ItemSvgaProperty> properties;

    public String getUrl() {
        return url;
    }

    public List<ItemSvgaProperty> getProperties() {
        return properties;
    }
}
