/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.prilelor.livevoice.ui.activity;

public abstract class ActivityStubA {
}
