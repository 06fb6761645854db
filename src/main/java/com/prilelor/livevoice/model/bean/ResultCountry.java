package com.prilelor.livevoice.model.bean;

/** The pay countries answer; no reader takes fields from it. */
public class ResultCountry {
}
