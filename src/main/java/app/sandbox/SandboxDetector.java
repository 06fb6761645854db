/*
 * Checks by shell commands whether the app seems to run inside an environment that clones or hosts
 * other apps. getProcessUserName reads /proc/self/cgroup and turns the uid found there into a user
 * name such as u0_a123. hasDuplicateProcesses then scans ps output for lines owned by that user
 * whose last field names an existing /data/data directory, and reports more than one such line.
 * isDataDirMismatched separately compares the files directory with the expected per-package path.
 * All shell work goes through runShellCommand, which reads the output through readStreamToString.
 */
package app.sandbox;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

public abstract class SandboxDetector {

    /**
     * Starts sh, writes the command and a newline to its stdin, then reads stdout to the end.
     * Returns null if any step throws. The finally block closes both streams and destroys the
     * process in every case.
     */
    private static String runShellCommand(String cmd) {
        Process process = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;

        String result = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            bos = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());
            bos.write(cmd.getBytes());
            bos.write('\n');
            bos.flush();
            // Stdin is closed before reading so that sh sees end of input and exits after this one
            // command; otherwise the read below would not reach end of stream.
            bos.close();

            result = readStreamToString(bis);

            process.waitFor();
        } catch (Exception e) {
            // the command could not be run; null is returned
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * Returns "" for a null stream. On a read error the text gathered so far is returned. Each
     * chunk of up to 512 bytes is decoded on its own with the default charset.
     */
    private static String readStreamToString(BufferedInputStream bis) {
        if (bis == null) {
            return "";
        }

        StringBuilder sbuilder = new StringBuilder();
        byte[] buff = new byte[512];
        int read = 0;
        try {
            do {
                // The loop stops at end of stream.
                if ((read = bis.read(buff)) > 0) {
                    sbuilder.append(new String(buff, 0, read));
                }
            } while (read >= 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sbuilder.toString();
    }

    public static String getProcessUserName() {
        String cmd = "cat /proc/self/cgroup";
        String processInfo = runShellCommand(cmd);

        if (processInfo == null || processInfo.length() == 0) {
            return null;
        }

        String name = null;
        // Example: for ".../uid_10123/pid_456" the substring starts four characters past "uid",
        // giving "10123", which becomes u0_a123.
        int start =  processInfo.lastIndexOf("uid");

        int end = processInfo.lastIndexOf("/pid");

        if (start < 0) {
            return null;
        }

        // When "/pid" is absent, the rest of the output is taken. Newlines are stripped below, and
        // non-numeric text yields null.
        if (end <= 0) {
            end = processInfo.length();
        }

        name = processInfo.substring(start + 4, end);

        try {
            name = name.replaceAll("\n", "");
            if (isNumeric(name)) {
                // app uids start at 10000; the user name is u0_a plus the offset
                int uid = Integer.valueOf(name);
                uid = uid - 10000;
                return String.format("u0_a%d", uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * pkgName is matched only as a prefix of the files directory path, so a longer name that
     * starts with it also passes.
     */
    public static boolean isDataDirMismatched(Context context, String pkgName) {
        String appFolderPath = context.getFilesDir().getPath();
        return !appFolderPath.startsWith("/data/user/0/" + pkgName);
    }

    /**
     * Returns false when either the user name or the ps output cannot be obtained.
     */
    public static boolean hasDuplicateProcesses() {
        boolean result = false;
        String processUserName = getProcessUserName();
        if (processUserName == null || processUserName.length() == 0) {
            return result;
        }

        String command = "ps";

        String processes = runShellCommand(command);

        if (processes == null || processes.isEmpty()) {
            return result;
        }

        String[] lines = processes.split("\n");

        if (lines != null && lines.length > 0) {
            // count processes of this user whose last column names an existing data directory
            int count = 0;
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                // The first whitespace-separated column, the user, must equal the derived name
                // exactly.
                if (line.trim().split("\\s+")[0].equals(processUserName)) {
                    int start = line.lastIndexOf(" ");
                    String pid = line.substring(start > 0 ? start + 1 : 0, line.length());

                    File file = new File(String.format("/data/data/%s",pid, Locale.CHINA));
                    if (file.exists()) {
                        count++;
                    }
                }
            }

            // A single match is not treated as duplication; only two or more are.
            if (count > 1) {
                return true;
            }
        }
        return result;
    }

    /**
     * Requires at least one character, and every character must be a digit.
     */
    public static boolean isNumeric(String str){
        if (str == null || str.length() == 0) {
            return false;
        } else {
            for (int i = 0; i < str.length(); i++) {
                if (!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }
        }

        return true;
    }


}
