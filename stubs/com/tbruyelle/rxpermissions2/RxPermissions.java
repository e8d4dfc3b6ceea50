/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served by Maven Central): answers
 * whether runtime permissions are granted for an Activity, and asks the user through the Activity
 * (a headless Fragment) for those that are not yet granted.
 */
package com.tbruyelle.rxpermissions2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * Emits once: true when every permission is granted, asking the user first for those that are
     * not. Subscribe on the main thread.
     */
    public Observable<Boolean> request(final String... permissions) {
        // With no permissions at all this emits true, since all() over an empty merge succeeds.
        // RxPermissions instead throws IllegalArgumentException when request gets no permission.
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                List<Observable<Boolean>> answers = new ArrayList<>();
                List<String> toAsk = new ArrayList<>();
                PermissionsFragment fragment = null;
                for (String permission : permissions) {
                    // A permission that is not granted is always asked for here. RxPermissions
                    // first answers false, without asking, for one that device policy has revoked.
                    if (isGranted(permission)) {
                        answers.add(Observable.just(true));
                    } else {
                        if (fragment == null) {
                            fragment = fragment();
                        }
                        answers.add(fragment.subjectFor(permission));
                        toAsk.add(permission);
                    }
                }
                if (!toAsk.isEmpty()) {
                    fragment.ask(toAsk.toArray(new String[0]));
                }
                return Observable.merge(answers).all(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean granted) {
                        return granted;
                    }
                }).toObservable();
            }
        });
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = mActivity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commit();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** Headless fragment that asks for permissions and hands each answer to its subject. */
    public static class PermissionsFragment extends Fragment {

        private static final int REQUEST_CODE = 42;

        private final Map<String, PublishSubject<Boolean>> subjects = new HashMap<>();

        Observable<Boolean> subjectFor(String permission) {
            PublishSubject<Boolean> subject = subjects.get(permission);
            if (subject == null) {
                subject = PublishSubject.create();
                subjects.put(permission, subject);
            }
            return subject;
        }

        @TargetApi(Build.VERSION_CODES.M)
        void ask(String[] permissions) {
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // RxPermissions does nothing on an empty result, while this stub refuses every pending
            // permission.
            if (permissions.length == 0) {
                // The request was interrupted: every pending permission counts as refused.
                for (PublishSubject<Boolean> subject : subjects.values()) {
                    subject.onNext(false);
                    subject.onComplete();
                }
                subjects.clear();
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Boolean> subject = subjects.remove(permissions[i]);
                if (subject != null) {
                    subject.onNext(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    subject.onComplete();
                }
            }
        }
    }
}
