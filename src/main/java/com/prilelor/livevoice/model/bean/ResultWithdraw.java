package com.prilelor.livevoice.model.bean;

/** The answer to a withdraw or exchange; callers read only the envelope. */
public class ResultWithdraw {
}
