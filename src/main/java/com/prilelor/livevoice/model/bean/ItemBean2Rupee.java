package com.prilelor.livevoice.model.bean;

import java.io.Serializable;

/** One exchange offer: spend 'from' beans and get 'to' (money or diamonds). Travels in an Intent, hence Serializable. */
public class ItemBean2Rupee implements Serializable {
    public long from;
    public int to;
}
