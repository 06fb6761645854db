package com.prilelor.livevoice.model.bean;

/** A noble tab's message; no reader takes fields from it. */
public class ResultNobleMessage {
}
