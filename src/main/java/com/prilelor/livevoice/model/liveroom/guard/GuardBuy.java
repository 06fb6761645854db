package com.prilelor.livevoice.model.liveroom.guard;

import java.util.List;

/** One kind of room guard on sale: its title and term, what it grants, and the combos to buy. */
public class GuardBuy {
    public int type;
    public String name;
    public String icon;
    public String title;
    public String guardDay;
    public List<GuardPrivilege> privilegeList;
    public List<GuardCombo> guardComboList;
}
