package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files and folders, and makes folders.
 */
public abstract class FileCopier {

    /**
     * Copies a file, or a folder with everything below it, to target. A missing source copies
     * nothing.
     */
    public static void copy(File source, File target) throws IOException {
        if (!source.exists()) {
            return;
        }
        if (source.isDirectory()) {
            ensureDir(target);
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(target, child.getName()));
                }
            }
            return;
        }
        if (target.getParentFile() != null) {
            ensureDir(target.getParentFile());
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Makes the folder and its parents; throws when it can't be made. */
    public static void ensureDir(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make folder " + dir);
        }
    }
}
