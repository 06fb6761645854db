package com.prilelor.livevoice.model.liveroom.common.entrance;

import java.util.List;

/** The entrances listed under one tab of the gift panel. */
public class EntranceData {
    public List<Entrance> list;
}
