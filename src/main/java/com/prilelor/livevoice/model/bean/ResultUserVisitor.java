package com.prilelor.livevoice.model.bean;

import java.util.List;

/**
 * A page of the user's visitors: the visitors (result), or, when the list is locked, a few others' avatars;
 * the total, whether the whole list may be seen, the visitor-page level and what a tap on it opens.
 */
public class ResultUserVisitor {
    public List<ItemUserVisitor> result;
    public List<ItemUserVisitor> others;
    public int total;
    public boolean viewAll;
    public boolean more;
    public String level;
    public String action;
}
