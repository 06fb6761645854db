/*
 * Serializable holder of a forbid record's reason, time, fun id, action, type and appeal action.
 */
package com.pelvefen.masti.model.item;

import java.io.Serializable;

public class ResultForbid implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable.
     */
    private static final long serialVersionUID = -3441582610973447878L;

    public String reason;
    public long time;
    public String funId;
    public String action;
    public String type;
    public String appealAction;

}
