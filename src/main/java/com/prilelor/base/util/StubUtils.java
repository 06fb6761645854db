package com.prilelor.base.util;

/**
 * Declares no members, and being abstract it cannot be instantiated.
 */
public abstract class StubUtils {
}
