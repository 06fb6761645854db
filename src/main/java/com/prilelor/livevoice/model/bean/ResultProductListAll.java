package com.prilelor.livevoice.model.bean;

/** The full product list answer; no reader takes fields from it. */
public class ResultProductListAll {
}
