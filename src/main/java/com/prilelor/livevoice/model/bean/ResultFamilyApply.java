package com.prilelor.livevoice.model.bean;

/** The viewer's join request to a family: state 1 is pending; data is the notice to show. */
public class ResultFamilyApply {
    public int state;
    public ItemLiveNotice data;
}
