/*
 * Holds one family's data as a mutable bean: identity and naming strings, boxed numeric stats, a
 * tag, a medal, and a flag for the level display. Every field starts null, or false for the flag,
 * and changes only through its setter, so readers must expect absent values. The helpers in
 * ItemFamilyInfoKt read mineRole to judge membership, and read openFamilyLevel together with the
 * medal's small icon to decide whether a level is shown.
 */
package com.prilelor.livevoice.model.bean.family;

import com.prilelor.livevoice.model.family.FamilyMedal;
import com.prilelor.livevoice.model.family.FamilyTag;

public final class ItemFamilyInfo {
    private String id;
    private String name;
    private String familyHeader;
    private String leaderUid;
    private String familyHeaderSkin;
    /**
     * The fields from ranking through mineRole are boxed Integers, so null means the value was
     * never set. Unboxing one of them without a null check throws NullPointerException.
     */
    private Integer ranking;
    private Integer level;
    private Integer currentMembers;
    private Integer maxMembers;
    private Integer state;
    /**
     * Read by ItemFamilyInfoKt.isNotYourFamily, which treats null, 0 and -1 as not belonging to
     * this family and any other value as belonging.
     */
    private Integer mineRole;

    private FamilyTag familyTag;

    /**
     * showFamilyLevel returns true only when this medal's small icon is present and non-empty.
     */
    private FamilyMedal familyMedal;
	
    /**
     * This flag is primitive, so it defaults to false. While it is false, showFamilyLevel returns
     * false whatever the medal holds.
     */
    private boolean openFamilyLevel;
	
    public final Integer getCurrentMembers() {
        return this.currentMembers;
    }

    public final String getFamilyHeader() {
        return this.familyHeader;
    }

    public final String getFamilyHeaderSkin() {
        return this.familyHeaderSkin;
    }

    public final FamilyMedal getFamilyMedal() {
        return this.familyMedal;
    }

    public final FamilyTag getFamilyTag() {
        return this.familyTag;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLeaderUid() {
        return this.leaderUid;
    }

    public final Integer getLevel() {
        return this.level;
    }

    public final Integer getMaxMembers() {
        return this.maxMembers;
    }

    public final Integer getMineRole() {
        return this.mineRole;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Named get rather than is. It returns the flag last passed to setOpenFamilyLevel, or false if
     * the setter was never called.
     */
    public final boolean getOpenFamilyLevel() {
        return this.openFamilyLevel;
    }

    public final Integer getRanking() {
        return this.ranking;
    }

    public final Integer getState() {
        return this.state;
    }


    /**
     * The setters store the given reference as is, null included, with no range checks. A null
     * passed here makes the matching getter return null.
     */
    public final void setCurrentMembers(Integer currentMembers) {
        this.currentMembers = currentMembers;
    }

    public final void setFamilyHeader(String familyHeader) {
        this.familyHeader = familyHeader;
    }

    public final void setFamilyHeaderSkin(String familyHeaderSkin) {
        this.familyHeaderSkin = familyHeaderSkin;
    }

    public final void setFamilyMedal(FamilyMedal familyMedal) {
        this.familyMedal = familyMedal;
    }

    public final void setFamilyTag(FamilyTag familyTag) {
        this.familyTag = familyTag;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLeaderUid(String leaderUid) {
        this.leaderUid = leaderUid;
    }

    public final void setLevel(Integer level) {
        this.level = level;
    }

    public final void setMaxMembers(Integer maxMembers) {
        this.maxMembers = maxMembers;
    }

    public final void setMineRole(Integer mineRole) {
        this.mineRole = mineRole;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOpenFamilyLevel(boolean openFamilyLevel) {
        this.openFamilyLevel = openFamilyLevel;
    }

    public final void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    public final void setState(Integer state) {
        this.state = state;
    }
}
