package com.prilelor.livevoice.model.family;

/**
 * What creating or editing a family allows: the member level range, how many avatar and name
 * edits are left with their tips and confirm texts, and the button and bottom tips.
 */
public class FamilyBeforeCreate {
    private String tips;
    private String buttonDesc;
    private Integer levelStart;
    private Integer levelEnd;
    private String avatarEditsTips;
    private String nameEditsTips;
    private String avatarUpdateConfirmText;
    private String nameUpdateConfirmText;
    private int avatarEditsNum;
    private int nameEditsNum;

    public String getTips() { return tips; }
    public String getButtonDesc() { return buttonDesc; }
    public Integer getLevelStart() { return levelStart; }
    public Integer getLevelEnd() { return levelEnd; }
    public String getAvatarEditsTips() { return avatarEditsTips; }
    public String getNameEditsTips() { return nameEditsTips; }
    public String getAvatarUpdateConfirmText() { return avatarUpdateConfirmText; }
    public String getNameUpdateConfirmText() { return nameUpdateConfirmText; }
    public int getAvatarEditsNum() { return avatarEditsNum; }
    public int getNameEditsNum() { return nameEditsNum; }
}
