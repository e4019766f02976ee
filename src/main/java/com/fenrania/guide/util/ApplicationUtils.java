/*
 * Reads a process name from the Linux /proc file system.
 */
package com.fenrania.guide.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ApplicationUtils {

    /**
     * The name of the process with this pid, read from /proc; null when it cannot be read.
     */
    public static String getProcessName(int pid) {
        // cmdline holds the arguments separated by NUL bytes; trim strips the trailing NUL, since
        // it removes all characters at or below space.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String name = reader.readLine();
            return name == null ? null : name.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
