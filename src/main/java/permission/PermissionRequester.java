/*
 * Checks permissions against the activity when request is called and, if any is missing, asks the
 * system through a fragment found or added under one tag, answering with one Boolean and then
 * completion. The fragment holds the pending subject from the ask until the system's result
 * callback.
 */
package permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions and answers through an Observable: true once every permission asked
 * for is granted, false when any is refused. Permissions already granted answer at once; the
 * others are asked through a headless fragment added to the activity.
 */
public class PermissionRequester {

    /**
     * Used as the fragment tag, so the lookup reuses one request fragment per activity.
     */
    private static final String TAG = "PermissionRequester";

    private final FragmentActivity activity;

    public PermissionRequester(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionRequester(@NonNull Fragment fragment) {
        // requireActivity throws if the fragment is not attached.
        this(fragment.requireActivity());
    }

    public Observable<Boolean> requestPermission(String... permissions) {
        return request(permissions);
    }

    public Observable<Boolean> request(String... permissions) {
        // This check runs when request is called, not on subscription, and an empty list counts as
        // granted.
        if (isGranted(permissions)) {
            return Observable.just(true);
        }
        // defer finds or adds the fragment and shows the prompt anew on each subscription.
        return Observable.defer(() -> requestFragment().ask(permissions));
    }

    public boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment before ask calls requestPermissions on it.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** The headless fragment that asks the system and passes the answer on. */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 42;
        private PublishSubject<Boolean> pending;

        Observable<Boolean> ask(String[] permissions) {
            PublishSubject<Boolean> subject = PublishSubject.create();
            // Only the latest ask's subject is kept for the result callback.
            pending = subject;
            requestPermissions(permissions, REQUEST_CODE);
            return subject;
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Results with another request code, or with nothing pending, are ignored.
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            // Empty or mismatched results count as refused; [GRANTED, DENIED] folds to true, then
            // true, then false.
            boolean granted = grantResults.length > 0 && grantResults.length == permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            PublishSubject<Boolean> subject = pending;
            // pending is cleared before emitting, so an ask made from onNext keeps its new
            // subject.
            pending = null;
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
