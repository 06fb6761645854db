/*
 * Unpacks an archive file into a folder on a new thread and reports the result on the main thread.
 * The name decides the format: a name ending in .zip goes to unzip, and anything else is read as
 * tar after checking for the two gzip magic bytes. Every entry path passes through inside, which
 * throws when the path resolves outside the folder. Any IOException or RuntimeException stops the
 * unpack and becomes the listener's error message; files already written stay.
 */
package com.prilelor.apisdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded web package (zip, or tar optionally gzipped) into a folder on a background
 * thread, and tells the listener on the main thread. Entries that would land outside the folder
 * are refused.
 */
public final class ArchiveExtractor {

    public interface ExtractListener {
        void onError(String message);

        void onFinished();
    }

    private ArchiveExtractor() {
    }

    /** urlPath is the package's URL path, whose ending tells the format; the archive is deleted after when asked. */
    public static void extract(File archive, String destDir, String urlPath, boolean deleteArchive, ExtractListener listener) {
        // Bound to the main looper, so extract can be called from any thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String error = null;
            try {
                // Without urlPath, the archive's own file name decides the format.
                unpack(archive, new File(destDir), urlPath == null ? archive.getName() : urlPath);
            } catch (IOException | RuntimeException e) {
                // Some exceptions have no message, so their toString is sent instead.
                error = e.getMessage() == null ? e.toString() : e.getMessage();
            }
            // Runs on both success and failure.
            if (deleteArchive) {
                archive.delete();
            }
            // A final copy, because the posted lambda cannot capture the reassigned error.
            String failure = error;
            if (listener != null) {
                main.post(() -> {
                    if (failure == null) {
                        listener.onFinished();
                    } else {
                        listener.onError(failure);
                    }
                });
            }
        }, "ArchiveExtractor").start();
    }

    static void unpack(File archive, File dest, String name) throws IOException {
        dest.mkdirs();
        try (InputStream in = new BufferedInputStream(new FileInputStream(archive))) {
            // Only a .zip ending selects zip; every other name is treated as tar.
            if (name.toLowerCase().endsWith(".zip")) {
                unzip(in, dest);
            } else {
                // mark and reset let the two magic bytes be read and then replayed to the tar
                // reader. If the first byte already differs, only one byte is read.
                in.mark(2);
                boolean gzip = in.read() == 0x1f && in.read() == 0x8b;
                in.reset();
                untar(gzip ? new GZIPInputStream(in) : in, dest);
            }
        }
    }

    private static void unzip(InputStream in, File dest) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            File out = inside(dest, entry.getName());
            if (entry.isDirectory()) {
                out.mkdirs();
            } else {
                // Long.MAX_VALUE means no known size; write stops when ZipInputStream reports the
                // end of the entry.
                write(zip, out, Long.MAX_VALUE);
            }
        }
    }

    private static void untar(InputStream in, File dest) throws IOException {
        byte[] header = new byte[512];
        // Tar is a series of 512-byte header blocks, each followed by its data padded to 512.
        while (readFully(in, header)) {
            String name = field(header, 0, 100);
            if (name.isEmpty()) {
                break; // the two zero blocks that end the archive
            }
            // The prefix field holds the leading directories of a long path.
            String prefix = field(header, 345, 155);
            if (!prefix.isEmpty()) {
                name = prefix + "/" + name;
            }
            // The size is written in octal, so a field of 144 means 100 bytes; an empty field
            // counts as 0.
            long size = Long.parseLong(field(header, 124, 12).isEmpty() ? "0" : field(header, 124, 12), 8);
            // Type '5' is a directory, and '0' or NUL is a regular file. Any other type is skipped
            // by its size.
            char type = (char) header[156];
            File out = inside(dest, name);
            if (type == '5') {
                out.mkdirs();
            } else if (type == '0' || type == 0) {
                write(in, out, size);
            } else {
                skip(in, size);
            }
            // Skips the padding: 100 bytes of data leave 412, and 512 bytes leave 0.
            skip(in, (512 - size % 512) % 512);
        }
    }

    private static String field(byte[] header, int at, int length) {
        int end = at;
        // A field ends at its first NUL or at its full length, whichever comes first.
        while (end < at + length && header[end] != 0) {
            end++;
        }
        return new String(header, at, end - at).trim();
    }

    private static File inside(File dest, String name) throws IOException {
        File out = new File(dest, name);
        // The added separator stops a sibling such as dest2 from passing as inside dest; a path
        // like ../x resolves outside and throws.
        if (!out.getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator)
                && !out.getCanonicalPath().equals(dest.getCanonicalPath())) {
            throw new IOException("Entry outside the target folder: " + name);
        }
        return out;
    }

    private static void write(InputStream in, File out, long size) throws IOException {
        out.getParentFile().mkdirs();
        byte[] buffer = new byte[8192];
        try (OutputStream os = new FileOutputStream(out)) {
            long left = size;
            while (left > 0) {
                // The cast is safe because the value is never above 8192.
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    // With no known size, end of stream is the normal end of a zip entry; with a
                    // known size, it means the archive is cut short.
                    if (size == Long.MAX_VALUE) {
                        break;
                    }
                    throw new IOException("Archive ends inside " + out.getName());
                }
                os.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    private static boolean readFully(InputStream in, byte[] block) throws IOException {
        int read = 0;
        while (read < block.length) {
            int n = in.read(block, read, block.length - read);
            if (n < 0) {
                // A partial block at the end counts as no block.
                return false;
            }
            read += n;
        }
        return true;
    }

    private static void skip(InputStream in, long count) throws IOException {
        while (count > 0) {
            long n = in.skip(count);
            // skip may return 0 without being at the end. Reading one byte tells the two apart,
            // and at the end of the stream the rest is given up quietly.
            if (n <= 0) {
                if (in.read() < 0) {
                    return;
                }
                n = 1;
            }
            count -= n;
        }
    }
}
