/*
 * Returns a lazily created, shared version map for the app_update module, filled once with a
 * single "java" entry. The argument is not consulted, and callers get the same mutable map
 * instance on every call.
 */
package app.update.service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class VersionRegistry {

    private static final Set supportedModules = new HashSet(Arrays.asList("app_update", "review"));

    private static final Set supportedPlatforms = new HashSet(Arrays.asList("native", "unity"));

    private static final Map versions = new HashMap();

    private static final PlayCoreLogger logger = new PlayCoreLogger("PlayCoreVersion");

    public static synchronized Map getVersions(String str) {
        Map map;
        synchronized (VersionRegistry.class) {
            // The map is created only on the first call; later calls reuse the stored one.
            if (!versions.containsKey("app_update")) {
                HashMap hashMap = new HashMap();
                hashMap.put("java", 11004);
                versions.put("app_update", hashMap);
            }
            map = (Map) versions.get("app_update");
        }
        return map;
    }
}
