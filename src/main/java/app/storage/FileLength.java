/*
 * Reports a file's size by opening it and taking the stream's available() count, which is an int
 * widened to long. It returns 0 when the file does not exist or cannot be opened or read. Errors
 * are printed rather than thrown, and the stream is closed in a finally block.
 */
package app.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class FileLength {

    public static long getFileSize(File f) {
        long size = 0;
        if (f.exists()){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                if (fis != null) {
                    size = fis.available();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return size;
    }
}
