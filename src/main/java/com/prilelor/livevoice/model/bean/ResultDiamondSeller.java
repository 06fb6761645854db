package com.prilelor.livevoice.model.bean;

/** The diamond seller answer; no reader takes fields from it. */
public class ResultDiamondSeller {
}
