package com.prilelor.livevoice.model.webJs;

/**
 * A game page's operation and the room's answer: clear the screen (isClear), or the mic/speaker state of a
 * user (operationState 1 on, 0 off).
 */
public class GameOperation {
    public Boolean isClear;
    private String uid;
    private Integer operationState;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getOperationState() {
        return operationState;
    }

    public void setOperationState(Integer operationState) {
        this.operationState = operationState;
    }
}
