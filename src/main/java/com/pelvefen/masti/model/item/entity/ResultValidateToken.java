package com.pelvefen.masti.model.item.entity;

/** A phone-check token for the next step of binding. */
public class ResultValidateToken {
    public String validateToken;
}
