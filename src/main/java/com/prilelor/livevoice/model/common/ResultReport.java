package com.prilelor.livevoice.model.common;

import java.util.List;

/** One level of the report reasons: its options, and whether it is the last level. */
public class ResultReport {
    public String toast;
    public boolean end;
    public List<ItemReport> data;
}
