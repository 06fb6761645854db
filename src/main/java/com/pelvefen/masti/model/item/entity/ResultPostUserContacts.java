package com.pelvefen.masti.model.item.entity;

/** The answer to uploading contacts; no caller reads a field of it. */
public class ResultPostUserContacts {
}
