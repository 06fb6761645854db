package com.prilelor.livevoice.model.bean;

import java.util.List;

/**
 * One page of a plain list.
 */
public class ResultList<T> {
    public List<T> list;
}
