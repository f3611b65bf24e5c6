/*
 * Retained, headless fragment that runs runtime-permission requests and sends each result to an
 * RxJava PublishSubject keyed by permission name. Callers register a subject with putSubject and
 * then call askPermissions. When the result arrives with request code 42, the fragment collects
 * the rationale flags. dispatchResults then emits one Permission per name, completes the subject
 * and removes it from the map.
 */
package com.zenberix.rx;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.PublishSubject;

public class PermissionFragment extends Fragment {

    private Map<String, PublishSubject<Permission>> requestSubjects = new HashMap<>();
    /**
     * Debug logging
     */
    private boolean debug = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps requestSubjects when the activity is recreated, so results
        // that arrive after a rotation still find their subjects.
        setRetainInstance(true);
    }

    /**
     * 申请权限
     */
    @TargetApi(23)
    void askPermissions(@NonNull String[] permissions) {
        // This request code must match the check in onRequestPermissionsResult, or results are
        // ignored.
        requestPermissions(permissions, 42);
    }

    /**
     * 答复权限结果
     * Returns permissions request result
     *
     * @param requestCode Request code of the permission request
     * @param permissions Permissions, which app want to request
     * @param grantResults Permission grant result
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(final int requestCode,
            final @NonNull String permissions[],
            final @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 42) {
            // The flags array runs parallel to permissions, with one flag for each requested name,
            // in the same order.
            final boolean[] shouldShowRequestPermissionRationale =
                    new boolean[permissions.length];

            for (int i = 0; i < permissions.length; i++) {
                shouldShowRequestPermissionRationale[i] =
                        shouldShowRequestPermissionRationale(permissions[i]);
            }

            dispatchResults(permissions, grantResults, shouldShowRequestPermissionRationale);
        }
    }

    /**
     * Sends results to subjects by each permissions
     *
     * @param permissions Permissions, which app want to request
     * @param grantResults Permission grant result
     * @param shouldShowRationale Indicates show rationale permission
     */
    void dispatchResults(String[] permissions, int[] grantResults, boolean[] shouldShowRationale) {
        // A permission with no subject ends the loop through the return below. Entries after it in
        // the array get no result.
        for (int i = 0, size = permissions.length; i < size; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);
            PublishSubject<Permission> subject = requestSubjects.get(permissions[i]);
            if (subject == null) {
                // No subject found
                Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }
            // The entry is removed before emitting. A later request for the same permission must
            // register a new subject, and hasSubject returns false meanwhile.
            requestSubjects.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRationale[i]));
            subject.onCompleted();
        }
    }

    /**
     * 是否授予权限
     *
     * @return true已经授予，false未授予
     */
    @TargetApi(23)
    boolean isGranted(String permission) {
        // Needs an attached fragment, since getActivity() supplies the context.
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否撤销权限
     *
     * @return true被撤销授权，false未撤销
     */
    @TargetApi(23)
    boolean isRevoked(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    public PublishSubject<Permission> getSubject(@NonNull String permission) {
        return requestSubjects.get(permission);
    }

    public boolean hasSubject(@NonNull String permission) {
        return requestSubjects.containsKey(permission);
    }

    /**
     * Replaces any subject already stored for this permission and returns the old one, or null if
     * there was none.
     */
    public PublishSubject<Permission> putSubject(@NonNull String permission, @NonNull PublishSubject<Permission> publishSubject) {
        return requestSubjects.put(permission, publishSubject);
    }

    /**
     * Logging
     */
    void log(String message) {
        // Messages go to logcat only while debug is true.
        if (debug) {
            Log.d("RxPermissions", message);
        }
    }
}
