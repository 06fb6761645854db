package com.prilelor.livevoice.model.bean;

/** The answer to claiming a task bonus: the message to show and the amount, as display text. */
public class ResultGetBonus {
    public String message;
    public String count;
}
