package com.prilelor.livevoice.model.family;

/** The answer to creating or updating a family: its id. */
public class FamilyResult {
    public long fid;
}
