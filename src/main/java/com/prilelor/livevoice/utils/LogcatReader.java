package com.prilelor.livevoice.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the device log for a log upload: the last lines of the main, system and crash buffers,
 * each buffer headed by its name. A buffer that cannot be read is left out.
 */
public final class LogcatReader {

    private LogcatReader() {
    }

    public static String readLogcat(int mainLines, int systemLines, int crashLines) {
        StringBuilder out = new StringBuilder();
        readBuffer(out, "main", mainLines);
        readBuffer(out, "system", systemLines);
        readBuffer(out, "crash", crashLines);
        return out.toString();
    }

    private static void readBuffer(StringBuilder out, String buffer, int lines) {
        if (lines <= 0) {
            return;
        }
        try {
            Process process = new ProcessBuilder("logcat", "-d", "-b", buffer, "-t", String.valueOf(lines))
                    .redirectErrorStream(true).start();
            out.append("--------- ").append(buffer).append('\n');
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
