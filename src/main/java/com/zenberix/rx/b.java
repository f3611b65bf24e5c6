/*
 * Asks for runtime permissions through a headless fragment, which the constructor finds by tag or
 * adds, and turns the answers into one Observable. b() sorts each permission into held, revoked or
 * still to ask. Pending ones get a PublishSubject kept in the fragment, and only permissions
 * without a subject yet go into a single system request. The per-permission sources are then
 * merged and reduced with all().
 */
package com.zenberix.rx;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * 运行时权限请求：通过无界面的 PermissionFragment 申请权限，结果以 Observable 返回。
 */
public class b {

    private static final String TAG = "PermissionFragment";
    private final PermissionFragment fragment;

    public b(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment found = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionFragment();
            manager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            // Runs the add at once, so the fragment is attached before b() uses it.
            manager.executePendingTransactions();
        }
        fragment = found;
    }

    /**
     * Emits once: true when every permission is granted (at once for those already held, else
     * after the user answers), false when any is refused.
     */
    public Observable<Boolean> b(String... permissions) {
        List<Observable<Permission>> results = new ArrayList<Observable<Permission>>();
        List<String> toAsk = new ArrayList<String>();
        for (String permission : permissions) {
            // Below API 23 permissions are granted at install time, so each one is reported as
            // granted without asking.
            if (Build.VERSION.SDK_INT < 23 || fragment.isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true, false)));
            } else if (fragment.isRevoked(permission)) {
                results.add(Observable.just(new Permission(permission, false, false)));
            } else {
                PublishSubject<Permission> subject = fragment.getSubject(permission);
                // A subject already held by the fragment means a request for this permission is in
                // flight. The caller joins that request instead of prompting again.
                if (subject == null) {
                    subject = PublishSubject.create();
                    fragment.putSubject(permission, subject);
                    toAsk.add(permission);
                }
                results.add(subject);
            }
        }
        if (!toAsk.isEmpty()) {
            fragment.log("requesting " + toAsk);
            fragment.askPermissions(toAsk.toArray(new String[toAsk.size()]));
        }
        // all() emits false at the first refused permission. It emits true only after every source
        // completes, and an empty argument list gives true at once.
        return Observable.merge(results).all(new Func1<Permission, Boolean>() {
            @Override
            public Boolean call(Permission permission) {
                return permission.granted;
            }
        });
    }
}
