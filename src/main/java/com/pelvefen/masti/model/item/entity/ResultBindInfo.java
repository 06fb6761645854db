package com.pelvefen.masti.model.item.entity;

public class ResultBindInfo {
}
