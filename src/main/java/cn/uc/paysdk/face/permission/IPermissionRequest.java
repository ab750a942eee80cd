package cn.uc.paysdk.face.permission;

public interface IPermissionRequest {

    void requestPermissionsForResult(String[] permissions, PermissionResultCallBack callback, Object params);

    boolean hasPermission(String permission);
}
