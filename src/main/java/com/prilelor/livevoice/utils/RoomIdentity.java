/*
 * Declares an empty abstract class with no members or state.
 */
package com.prilelor.livevoice.utils;

public abstract class RoomIdentity {
}
