package cn.uc.paysdk.face.permission;

/**
 * 权限请求结果的回调，由请求方实现
 */
public interface PermissionResultCallBack {
}
