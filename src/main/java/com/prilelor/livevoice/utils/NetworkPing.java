/*
 * Resolves hosts to IPv4 addresses and measures round-trip time by running the system ping binary
 * and parsing its text output. Both public methods build a command, run it through execCommand,
 * and return -1 or null when the process or the parsing fails. Resolved addresses are kept in a
 * static map shared by every caller for the life of the process.
 */
package com.prilelor.livevoice.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class NetworkPing {

    /**
     * Host name to resolved address; entries are added only after a successful parse and are never
     * removed.
     */
    private static Map ipCache = new HashMap();

    private static String buildPingCommand(int i, int i2, String str) {
        // For example (3, 5, "example.com") gives "/system/bin/ping -c 3 -w 5 example.com": three
        // echoes with a five-second deadline.
        return "/system/bin/ping -c " + i + " -w " + i2 + " " + str;
    }

    /**
     * Returns the average round-trip time in whole milliseconds, or -1 when ping cannot run or its
     * summary cannot be parsed.
     */
    public static int getPingLatency(String str, int i, int i2) {
        int round;
        String execCommand = execCommand(buildPingCommand(i, i2, str));
        if (execCommand == null) {
            return -1;
        }
        try {
            // From a summary such as "rtt min/avg/max/mdev = 10.1/12.6/15.0/1.2 ms", skipping the
            // label and the three characters " = " leaves "10.1/12.6/...", whose second field 12.6
            // rounds to 13.
            String[] split = execCommand.substring(execCommand.indexOf("min/avg/max/mdev") + "min/avg/max/mdev".length() + 3).split("/");
            round = Math.round(Float.valueOf(split[1]).floatValue());
        } catch (Exception e) {
            e.printStackTrace();
            round = -1;
        }
        return round;
    }

    private static String getHost3(String str) {
        String str2 = null;
        try {
            // URI.create throws on malformed input, and getHost returns null when there is no
            // authority, as for "example.com" without a scheme; both cases make resolveIp return
            // null.
            str2 = URI.create(str).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str2;
    }

    public static String resolveIp(String str) {
        String host = getHost3(str);
        if (host == null) {
            return null;
        }
        // A host that is already a dotted IPv4 address, each octet 0 to 255, is returned as is
        // without pinging or caching.
        if (matchesPattern("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))", host)) {
            CommonUtils.logDebug("PingDebug","Get Ip is ip : " + host);
            return host;
        }
        try {
            String str2 = (String) ipCache.get(host);
            if (!TextUtils.isEmpty(str2)) {
                CommonUtils.logDebug("PingDebug","Get Ip From Cache : " + host);
                return str2;
            }
        } catch (Exception e) {
            // cache lookup failures fall through to a fresh ping
        }
        // A single echo is enough, because only the reply line carrying the responder's address is
        // needed.
        String execCommand = execCommand(buildPingCommand(1, 100, host));
        if (execCommand == null) {
            return null;
        }
        try {
            CommonUtils.logDebug("PingDebug","Get New Ip : " + host);
            // In a reply line like "64 bytes from A.B.C.D: icmp_seq=1 ...", skipping "from " and
            // cutting two characters before "icmp_seq" drops the trailing ": " and leaves the
            // address.
            String ip = execCommand.substring(execCommand.indexOf("from") + 5);
            ip = ip.substring(0, ip.indexOf("icmp_seq") - 2);
            ipCache.put(host, ip);
            return ip;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    private static String execCommand(String str) {
        String str2;
        Process process = null;
        InputStream inputStream;
        try {
            // Only standard output is read, and reading to end of stream blocks until ping exits,
            // so the -w deadline bounds the wait.
            process = Runtime.getRuntime().exec(str);
            inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
                stringBuilder.append("\n");
            }
            bufferedReader.close();
            inputStream.close();
            str2 = stringBuilder.toString();
            if (process != null) {
                process.destroy();
            }

        } catch (IOException e2) {
            e2.printStackTrace();
            if (process != null) {
                process.destroy();
            }
            return null;
        } catch (Throwable th2) {
            if (process != null) {
                process.destroy();
            }
            throw th2;
        }
        return str2;

    }

    private static boolean matchesPattern(String regex, String input) {
        return Pattern.matches(regex, input);
    }

}
