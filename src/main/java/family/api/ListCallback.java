/*
 * Callback for a list load: an untyped list on success, or the error.
 */
package family.api;

import java.util.List;

public interface ListCallback {
    void onSuccess(List list);
    void onError(Throwable error);
}
