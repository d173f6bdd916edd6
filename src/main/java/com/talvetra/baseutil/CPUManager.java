package com.talvetra.baseutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** Reads the device's CPU and memory facts from /proc and /sys. */
public class CPUManager {
    private static final String CPU_DIR = "/sys/devices/system/cpu/";

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The highest maximum frequency over all cores, in GHz; 0 when it cannot be read. */
    public static float getMaxCpuFrequence() {
        long maxKhz = 0;
        for (int i = 0; i < getNumCores(); i++) {
            String value = readFirstLine(CPU_DIR + "cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (value != null) {
                try {
                    maxKhz = Math.max(maxKhz, Long.parseLong(value.trim()));
                } catch (NumberFormatException ignored) {
                    // unreadable entry: skip this core
                }
            }
        }
        return maxKhz / 1000000f;
    }

    /** Total memory in MB, from /proc/meminfo; 0 when it cannot be read. */
    public static long getTotalMemory() {
        String line = readLineStartingWith("/proc/meminfo", "MemTotal");
        if (line == null) {
            return 0;
        }
        String digits = line.replaceAll("[^0-9]", "");
        try {
            return Long.parseLong(digits) / 1024L;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The "Hardware" line of /proc/cpuinfo, or null when there is none. */
    public static String getCpuModel() {
        String line = readLineStartingWith("/proc/cpuinfo", "Hardware");
        if (line == null) {
            return null;
        }
        int colon = line.indexOf(':');
        return colon < 0 ? null : line.substring(colon + 1).trim();
    }

    private static String readFirstLine(String path) {
        if (!new File(path).canRead()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    private static String readLineStartingWith(String path, String prefix) {
        if (!new File(path).canRead()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
