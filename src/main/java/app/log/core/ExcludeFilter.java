/*
 * SessionManager variant whose checks pass only for strings that are absent, either from the
 * inherited keys set or from the set supplied.
 */
package app.log.core;

import java.util.HashMap;
import java.util.HashSet;

public class ExcludeFilter extends SessionManager {

    public ExcludeFilter(HashSet hashSet, HashMap hashMap) {
        super(hashSet, hashMap);
    }

    @Override
    public boolean isNotExcluded(String str) {
        return !keys.contains(str);
    }

    @Override
    public boolean isNotInSet(HashSet hashSet, String str) {
        return !hashSet.contains(str);
    }
}
