/*
 * Declares an abstract class with no fields, methods or explicit constructors.
 */
package com.prilelor.livevoice.net.message;

public abstract class MessageBaseG {
}
