package com.prilelor.livevoice.model.bean;

import java.util.List;

/**
 * One page of the game list, with the session id and list type of its exposure reports.
 */
public class ResultGameList {
    public List<ItemGame> list;
    public boolean more;
    public String sessionId;
    public int listType;
}
