package com.pelvefen.masti.model.item.entity;

/** An invite task's state; no caller reads a field of it. */
public class ResultActivityInvitedCheckTask {
}
