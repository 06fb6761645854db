/*
 * Checked exception with no message or cause; only its type carries meaning.
 */
package com.pelvefen.masti.util.tools.musicwave;

public class SoundFile$InvalidInputException extends Exception {
    public SoundFile$InvalidInputException() {
        super();
    }
}
