package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's common services, which answer with or without a login: the host
 * forwarding config and host list (host failover, both naming this machine only), the remote
 * settings ("commonSettings"), the remote switches, A/B test groups, each device's share for
 * pushes sent to a percentage of devices, and the usage and AI exposure event log.
 * The operator's side (what a deployment would set) is the public setters.
 */
public final class Configs {

    private final Gson gson = new Gson();
    private boolean forward = true;
    private final Map<String, Object> settings = new LinkedHashMap<>();
    private final Map<String, Object> switches = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> experiments = new HashMap<>();
    private final Map<String, Integer> groupOf = new HashMap<>();
    private final List<Map<String, String>> events = new ArrayList<>();

    Configs() {
        // This machine has no outside network: the app is told to resolve names locally only,
        // never through the DNS-over-HTTPS servers its code names.
        switches.put("noDoh", true);
        // As a live server does for its users: the main page's game and news tabs and the app-wide
        // banners are shown (an operator, or a test, may switch them off).
        switches.put("showGameTab", true);
        switches.put("showMessageTab", true);
        switches.put("showQuaratro", true);
    }

    /** Turns host forwarding on or off: off tells the app to go back to its own hosts. */
    public synchronized void setForward(boolean on) {
        forward = on;
    }

    /** One value of the remote settings, as the app's settings bean names it. */
    public synchronized void setSetting(String name, Object value) {
        settings.put(name, value);
    }

    /** One remote switch, as the app's switch bean names it. */
    public synchronized void setSwitch(String name, Object value) {
        switches.put(name, value);
    }

    /** An A/B test and the parameters of its groups; each device is put in one group and stays there. */
    public synchronized void setExperiment(String name, List<Map<String, Object>> groups) {
        experiments.put(name, groups);
        groupOf.keySet().removeIf(k -> k.startsWith(name + "/"));
    }

    /** The usage events reported so far, each with its event, value, type and the reporter's uid. */
    public synchronized List<Map<String, String>> events() {
        return new ArrayList<>(events);
    }

    synchronized Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        String base = backend.baseUrl();
        switch (path) {
            case "/funny-static/host-forward.json": {
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("backup", forward);
                config.put("backupHost", base + "funny-static/hosts.json");
                return ok(cipher(gson.toJson(config)));
            }
            case "/funny-static/hosts.json": {
                // The same server under its two loopback names: the app picks one by the user's level.
                String other = base.replace("//localhost:", "//127.0.0.1:");
                List<String> hosts = Arrays.asList(base, other);
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("funHost", hosts);
                config.put("liveHost", hosts);
                config.put("usageHost", hosts);
                config.put("backupGateHost", new ArrayList<>());
                return ok(cipher(gson.toJson(config)));
            }
            case "/commonsSettings/get": {
                Map<String, Object> data = new HashMap<>();
                data.put("jsonData", new LinkedHashMap<>(settings));
                return ok(data);
            }
            case "/uActive/switch":
            case "/uActive/get-wallet-entrance":
                return ok(new LinkedHashMap<>(switches));
            case "/abba/gs": {
                String name = p.get("n");
                List<Map<String, Object>> groups = experiments.get(name);
                List<Object> in = new ArrayList<>();
                if (groups != null && !groups.isEmpty()) {
                    String device = p.get("d") == null || p.get("d").isEmpty() ? p.get("u") : p.get("d");
                    Integer g = groupOf.get(name + "/" + device);
                    if (g == null) {
                        // Devices join the groups in turn, in the order they first ask.
                        g = (int) groupOf.keySet().stream().filter(k -> k.startsWith(name + "/")).count() % groups.size();
                        groupOf.put(name + "/" + device, g);
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("n", name);
                    item.put("p", groups.get(g));
                    in.add(item);
                }
                return ok(in);
            }
            case "/push/getPushNum":
                // The device's fixed share (0 to 99) that a push limited to a percentage of devices is tested against.
                return ok(Math.floorMod(String.valueOf(p.get("deviceId")).hashCode(), 100));
            case "/v1/ai-log/report":
            case "/v1/event-log/report": {
                Map<String, String> event = new LinkedHashMap<>();
                event.put("event", path.startsWith("/v1/ai") ? "ai" : p.get("event"));
                event.put("value", path.startsWith("/v1/ai") ? p.get("data") : p.get("value"));
                event.put("type", p.get("type"));
                event.put("uid", me != null ? me.uid : p.get("uid"));
                events.add(event);
                return ok(events.size());
            }
            case "/uActive/open":
            case "/uActive/message":
            case "/uActive/wakeup": {
                // The start, live-user and wake-up reports go to the same log; no wake-up push or
                // live-user answer is set up here.
                Map<String, String> event = new LinkedHashMap<>();
                event.put("event", path.substring(1));
                Map<String, String> fields = new LinkedHashMap<>(p);
                fields.remove("token");
                event.put("value", gson.toJson(fields));
                event.put("type", p.get("userType"));
                event.put("uid", me != null ? me.uid : p.get("uid"));
                events.add(event);
                return ok(null);
            }
            case "/network/probe":
                // The app's own host answers its probe: names resolve without DNS over HTTPS.
                return ok("OK");
            case "/activity/config": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("isInstallActivityClosed", Boolean.TRUE.equals(switches.get("isInstallActivityClosed")));
                data.put("isFeedbackClosed", Boolean.TRUE.equals(switches.get("isFeedbackClosed")));
                return ok(data);
            }
            case "/splash/info":
            case "/newuser/tracker":
            case "/newuser/trackerPermissions":
                // No splash ad, new-user room tracker or pinned users are set up here.
                return ok(null);
            case "/mainPage/schema": {
                // No main page theme is running: the app clears any theme it kept.
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("version", 0);
                data.put("actState", 2);
                return ok(data);
            }
        }
        return null;
    }

    /**
     * The host configs travel ciphered with the app's own key of this run, through the app's own
     * cipher (its decrypting half turns plain text into what its other half reads back).
     */
    static String cipher(String json) {
        try {
            Object key = Class.forName("com.pelvefen.masti.util.SecretKeyHolder").getMethod("getSecretKey").invoke(null);
            return (String) Class.forName("com.pelvefen.masti.util.XorCipher")
                    .getMethod("xorDecrypt", String.class, String.class).invoke(null, json, key);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }
}
