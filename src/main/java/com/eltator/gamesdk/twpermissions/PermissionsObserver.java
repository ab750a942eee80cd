package com.eltator.gamesdk.twpermissions;

/**
 * 权限申请回调: 每个权限 onNext, 然后 onComplete(未授予的权限), 最后全部授予 onGranted 否则 onDenied
 */
public interface PermissionsObserver {
    void onNext(Permission permission);

    void onComplete(String unGrantedNames);

    void onGranted();

    void onDenied();
}
