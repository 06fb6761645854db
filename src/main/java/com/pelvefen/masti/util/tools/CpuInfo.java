package com.pelvefen.masti.util.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** The device's CPU, as the playback-slowness report sends it: core count and top frequency. */
public final class CpuInfo {

    private CpuInfo() {
    }

    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The highest maximum frequency of any core, in kHz, or 0 when the system does not say. */
    public static long getCoreFrequency() {
        long max = 0;
        for (int i = 0; i < getCoreCount(); i++) {
            File f = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            try (BufferedReader in = new BufferedReader(new FileReader(f))) {
                String line = in.readLine();
                if (line != null) max = Math.max(max, Long.parseLong(line.trim()));
            } catch (IOException | NumberFormatException e) {
                // no frequency for this core
            }
        }
        return max;
    }
}
