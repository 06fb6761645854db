package com.prilelor.livevoice.model.bean;

/** The answer to buying a noble rank; callers read only the envelope. */
public class ResultNobleBuy {
}
