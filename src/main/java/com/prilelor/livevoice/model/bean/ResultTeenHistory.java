/*
 * Holds the teen-patti winner lines shown in the history marquee.
 */
package com.prilelor.livevoice.model.bean;

import java.util.List;

public class ResultTeenHistory {
    public List<ItemTeenHistory> list;
}
