package com.prilelor.livevoice.model.liveroom.guard;

/** A privilege a guard grants. */
public class GuardPrivilege {
    public String icon;
    public String name;
}
