package com.prilelor.livevoice.model.bean;

import java.util.List;

/** Diamond to energy exchange: energy per diamond and the offered energy amounts. */
public class ResultCrystalExchange {
    public int rate;
    public List<Long> list;
}
