package com.prilelor.livevoice.model.liveroom.common.entrance.pk;

import java.util.List;

/** The PK setup: the lengths to pick from and the rule and ranking pages. */
public class PkTimeConfig {
    private List<PkTime> times;
    private String ruleAction;
    private String rankAction;

    public List<PkTime> getTimes() { return times; }
    public String getRuleAction() { return ruleAction; }
    public String getRankAction() { return rankAction; }
}
