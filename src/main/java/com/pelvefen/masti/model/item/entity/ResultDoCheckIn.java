package com.pelvefen.masti.model.item.entity;

/** The answer to a check-in; no caller reads a field of it. */
public class ResultDoCheckIn {
}
