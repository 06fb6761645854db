package com.prilelor.livevoice.model.liveroom.common.entrance.pk;

/** A length a room PK can last (in the unit the picker shows). */
public class PkTime {
    private String time;

    public String getTime() { return time; }
}
