package com.eltator.gamesdk.twpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请: 借一个不可见的 Fragment 接收系统的申请结果
 */
public class Permissions {
    private static final String TAG = "TwPermissionsFragment";
    private final Activity activity;

    public Permissions(Activity activity) {
        this.activity = activity;
    }

    public void ensureEach(PermissionsObserver observer, String... permissions) {
        List<String> ask = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                ask.add(permission);
            }
        }
        if (ask.isEmpty()) {
            int[] results = new int[permissions.length];
            deliver(activity, observer, permissions, results);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.observer = observer;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
        fragment.requestPermissions(permissions, 42);
    }

    static void deliver(Activity activity, PermissionsObserver observer, String[] permissions, int[] results) {
        StringBuilder unGranted = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
            String name = permissions[i].substring(permissions[i].lastIndexOf('.') + 1);
            observer.onNext(new Permission(name, granted, !granted && activity.shouldShowRequestPermissionRationale(permissions[i])));
            if (!granted) {
                unGranted.append(unGranted.length() > 0 ? "," : "").append(name);
            }
        }
        observer.onComplete(unGranted.toString());
        if (unGranted.length() == 0) {
            observer.onGranted();
        } else {
            observer.onDenied();
        }
    }

    public static class RequestFragment extends Fragment {
        PermissionsObserver observer;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (observer != null) {
                deliver(getActivity(), observer, permissions, grantResults);
            }
        }
    }
}
