package com.pelvefen.masti.model.relation;

public class Relation {
}
