package cn.uc.paysdk.face;

/**
 * 壳交给插件分发器的命令
 */
public enum Commands {
    /** SDKActivity 已创建，由插件接管界面 */
    ActivityCallback
}
