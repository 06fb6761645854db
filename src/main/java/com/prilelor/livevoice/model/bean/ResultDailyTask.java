package com.prilelor.livevoice.model.bean;

import java.util.List;

/** The daily task list. */
public class ResultDailyTask {
    public List<ItemDailyTask> list;
}
