package com.pelvefen.masti.model.item.entity;

/** The answer to a location upload; no caller reads a field of it. */
public class ResultUpdateLocation {
}
