package com.prilelor.livevoice.model.recharge;

import java.util.List;

/** One page of the diamond sellers of a country. */
public class RechargeSeller {
    private Boolean more;
    private List<ItemRechargeSeller> result;

    public Boolean getMore() { return more; }
    public List<ItemRechargeSeller> getResult() { return result; }
}
