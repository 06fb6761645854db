package com.prilelor.livevoice.model.bean;

import java.util.List;

/**
 * One page of a family list (members, join requests, ...); more tells whether a next page exists.
 */
public class ResultFamilyList<T> {
    public List<T> result;
    public boolean more;
}
