package permissions;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Asks for runtime permissions: {@link permission.PermissionRequester} under this package's name. */
public class PermissionRequester extends permission.PermissionRequester {

    public PermissionRequester(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public PermissionRequester(@NonNull Fragment fragment) {
        super(fragment);
    }
}
