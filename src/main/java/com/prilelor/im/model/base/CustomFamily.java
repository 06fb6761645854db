/*
 * Holds a family card's fields as a plain bean. The nested FamilyTag has private fields and only
 * getters, so its values are filled only by something that writes fields directly, such as a JSON
 * deserializer. Otherwise they read null.
 */
package com.prilelor.im.model.base;

/** Payload of a family card: the family, its tag and the action a tap sends. */
public class CustomFamily {
    private String avatar;
    private String familyHeaderSkin;
    /**
     * Null when the payload carries no tag, so check it before reading the tag's fields.
     */
    private FamilyTag familyTag;
    private String serverAction;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }

    public String getFamilyHeaderSkin() { return familyHeaderSkin; }
    public void setFamilyHeaderSkin(String familyHeaderSkin) { this.familyHeaderSkin = familyHeaderSkin; }

    public FamilyTag getFamilyTag() { return familyTag; }
    public void setFamilyTag(FamilyTag familyTag) { this.familyTag = familyTag; }

    public String getServerAction() { return serverAction; }
    public void setServerAction(String serverAction) { this.serverAction = serverAction; }

    /** The family's tag as its card shows it. */
    public static class FamilyTag {
        private String familyIconUrl;
        private String familyBgUrl;
        private String text;
        /**
         * The text colour, kept as a string; it is not parsed here.
         */
        private String familyTextColor;

        public String getFamilyIconUrl() { return familyIconUrl; }
        public String getFamilyBgUrl() { return familyBgUrl; }
        public String getText() { return text; }
        public String getFamilyTextColor() { return familyTextColor; }
    }
}
