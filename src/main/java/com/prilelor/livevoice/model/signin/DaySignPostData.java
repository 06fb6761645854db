package com.prilelor.livevoice.model.signin;

import java.util.List;

/** The answer to signing in today: the rewards given. */
public class DaySignPostData {
    private List<RewardObj> result;

    public List<RewardObj> getResult() { return result; }
}
