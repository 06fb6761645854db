package com.prilelor.livevoice.model.ralnelio;

import java.util.List;

/** The reward cards of a ranking's top places. */
public class RalneLioTopResult {
    private List<RalneLioTop> rewardList;

    public List<RalneLioTop> getRewardList() {
        return rewardList;
    }
}
