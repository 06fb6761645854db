package com.prilelor.livevoice.model.bean;

/** The noble tabs; no reader takes fields from it. */
public class ResultNobleTabs {
}
