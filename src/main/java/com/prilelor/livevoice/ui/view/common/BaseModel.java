/*
 * Empty abstract base type that declares no members.
 */
package com.prilelor.livevoice.ui.view.common;

public abstract class BaseModel {
}
