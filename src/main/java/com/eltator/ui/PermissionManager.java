/*
 * Runs the startup consent flow: an agreement dialog driven by InitBeforeBean, then a walk over
 * the configured runtime permissions. The walk asks for each permission that is switched on, not
 * yet granted and not denied within the last 7 days. The constructor turns the permission list
 * into PermissionItem objects and restores from SPUtils each item's last result and whether it was
 * already requested. checkAgreement ends in the callback's onPermissionManagerSuccess, so
 * setPermissionListener must be called first. recheckPermissions and handleActivityResult start
 * the permission walk, where every grant or denial leads back into requestNextPermission until no
 * eligible item is left.
 */
package com.eltator.ui;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.twpermissions.Permission;
import com.eltator.gamesdk.twpermissions.Permissions;
import com.eltator.gamesdk.twpermissions.PermissionsObserver;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    /**
     * 0x00c8 is 200; handleActivityResult resumes the permission walk for this code and for 20500.
     */
    public static final int REQUEST_CODE_PERMISSION_SETTING = 0x00c8;
    public static final int REQUEST_CODE_APP_SETTING = 0x00c9;
    public static final String LOG_TAG = "log";
    public final static String FIRST_LAUNCH_KEY = "first";
    /**
     * 604,800,000 ms, which still fits in an int; stored denials older than this are cleared in
     * initPermissions.
     */
    public final int intervalMillis = 1000 * 60 * 60 * 24 * 7; // 7天的毫秒数
    private final InitBeforeBean initData; // 初始化数据
    private PermissionCallback callback; // 权限回调
    /**
     * Holds now minus the stored last-denial time, not a timestamp.
     */
    private long lastCheckTime; // 距上次记录时间的间隔
    private List<PermissionItem> permissionItems; // 权限项列表
    private String agreementTag = ""; // 协议标签

    public PermissionManager(InitBeforeBean data) {
        this.initData = data;
        initPermissions();
    }

    /**
     * 初始化协议相关数据，并在适当时候弹出协议对话框
     */
    public void checkAgreement() {
        // The stored tag has the form "agreement_" + updateDate, so a newer updateDate from the
        // server no longer matches and the dialog is shown again.
        String tag = (String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), "agreement", "");
        // Without agreement detail both branches below end in notifySuccess, because
        // showAgreementDialog then returns at once.
        if (initData != null && initData.getData() != null && initData.getData().getUserOnceDetail() != null) {
            agreementTag = "agreement_" + initData.getData().getUserOnceDetail().getUpdateDate();
        }
        // 判断是否要对用户协议进行更新
        if (agreementTag.equals(tag)) {
            notifySuccess();
        } else {
            // 显示协议
            showAgreementDialog();
        }

    }


    public void recheckPermissions() {
        // Only items still at result -100 are picked up, so items already granted or denied are
        // not asked again.
        requestNextPermission(); // 从头开始重新请求权限

    }

    /**
     * 保存用户已阅读协议的信息
     */
    private void saveAgreement(String updateDate) {
        SPUtils.put(TwConnectSDK.getInstance().getActivity(), "agreement", "agreement_" + updateDate);
        notifySuccess(); // 协议处理完成，继续后续操作
    }


    /**
     * 协议处理完成之后 回调成功
     */
    private void notifySuccess() {
        // With no callback set the success is dropped, so a listener registered later does not
        // receive it.
        if (callback != null) {
            callback.onPermissionManagerSuccess();
        }
    }

    /**
     * 显示协议对话框
     */
    private void showAgreementDialog() {
        // 检查是否开启了用户协议 true 显示协议框
        if (initData == null || initData.getData() == null || initData.getData().getUserOnceDetail() == null || initData.getData().getUserOnceDetail().getWinSwitch() != 1) {
            // Missing agreement detail or a winSwitch other than 1 means no agreement is required,
            // so success is reported at once.
            notifySuccess();
            return;
        }
        Fragment dialog = TwConnectSDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("TwAgreementDialog");
        // Nothing is reported here; the flow continues only through the dialog already on screen.
        if (dialog != null && dialog.isVisible()) {
            return; // 如果对话框已经显示，则不重复弹出
        }
        AgreementDialog agreementDialog = new AgreementDialog();
        agreementDialog.setAgreementData(initData);
        agreementDialog.setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onAccept() {
                // 用户选择了“同意”，则保存到本地
                saveAgreement(initData.getData().getUserOnceDetail().getUpdateDate());
            }

            @Override
            public void onDecline() {
                // Declining closes every activity of the task and ends the process, so nothing
                // runs without the agreement.
                TwConnectSDK.getInstance().getActivity().finishAffinity();
                System.exit(0);
            }
        });
        // Not cancelable, so the user must choose accept or decline.
        agreementDialog.setCancelable(false);
        agreementDialog.show(TwConnectSDK.getInstance().getActivity().getFragmentManager(), "TwAgreementDialog");
    }

    /**
     * 初始化权限相关的数据
     */
    private void initPermissions() {
        try {
            //上次记录权限拒绝的时间
            Object obj = SPUtils.get(TwConnectSDK.getInstance().getActivity(), SPUtils.PERMISSION_INTERVAL_TIME, 0L);
            if (obj != null) {
                // When nothing was stored, the default 0 makes the gap the whole current time, so
                // both states are reset to -100 on the first run. Example: a denial saved 8 days
                // ago gives 691,200,000 ms, above 604,800,000, so both states are reset and will
                // be asked again.
                lastCheckTime = System.currentTimeMillis() - (long) obj;
                // 如果间隔超过了7天，则清空 默认选择未授权
                if (lastCheckTime > intervalMillis) {
                    // 清除 存储权限、设备权限
                    SPUtils.put(TwConnectSDK.getInstance().getActivity(), SPUtils.PERMISSION_STORAGE_STATE, -100);
                    SPUtils.put(TwConnectSDK.getInstance().getActivity(), SPUtils.PERMISSION_DEVICE_STATE, -100);
                }
            }
            // Created before the null checks, so requestNextPermission finds an empty list rather
            // than null when the init data is absent.
            permissionItems = new ArrayList<>();
            if (initData == null || initData.getData() == null) {
                return;
            }
            List<InitBeforeBean.DataDTO.Permissions> list = initData.getData().getPermissions(); // 获取权限设置列表
            // 设置 存储权限、设备权限 授权开关对应的数据[通过SP 存储授权值]
            for (int i = 0; i < list.size(); i++) {
                InitBeforeBean.DataDTO.Permissions domainData = list.get(i);
                PermissionItem item = new PermissionItem();
                item.title = domainData.getDialog().getTitle();
                item.text = domainData.getDialog().getText();
                item.dialogMode = domainData.getDialog().getWinSwitch();
                item.permissionNames = domainData.getPermission().toArray(new String[0]);
                // When an entry lists both the phone-state and the storage permission, the storage
                // block runs second and its key and stored result win. An entry with neither keeps
                // spKey null and result -100.
                if (domainData.getPermission().contains(Manifest.permission.READ_PHONE_STATE)) {
                    //设备权限SP key
                    item.spKey = SPUtils.PERMISSION_DEVICE_STATE;
                    //从SP中取值，默认授权状态为未授权取值-100
                    Object result = SPUtils.get(TwConnectSDK.getInstance().getActivity(), SPUtils.PERMISSION_DEVICE_STATE, -100);
                    if (result != null) {
                        item.result = (int) result;
                    }
                }
                if (domainData.getPermission().contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // 存储状态SP key
                    item.spKey = SPUtils.PERMISSION_STORAGE_STATE;
                    // 从SP中取值，默认授权状态为未授权取值-100
                    Object result = SPUtils.get(TwConnectSDK.getInstance().getActivity(), SPUtils.PERMISSION_STORAGE_STATE, -100);
                    if (result != null) {
                        item.result = (int) result;
                    }
                }
                //如果已请求过权限，则不显示弹窗
                String permissionSp = (String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), item.permissionNames[0], "");
                if (!TextUtils.isEmpty(permissionSp)) {
                    item.shouldAsk = false;
                }
                item.winSwitch = domainData.getWinSwitch();
                permissionItems.add(item);
            }


        } catch (Exception ex) {
            // A malformed entry, such as one without dialog data, ends the loop here, keeping only
            // the items added before it.
            LogUtil.e("init_before权限信息错误 -> " + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * 请求下一个需要申请的权限
     */
    private void requestNextPermission() {
        int index = -1;
        PermissionItem nextItem = null;
        for (int i = 0; i < permissionItems.size(); i++) {
            LogUtil.e("查看权限  =  " + permissionItems.get(i).title);
            // 权限开关为开 && 权限未授权 && 未申请该权限
            if (permissionItems.get(i).winSwitch == 1 && TwConnectSDK.getInstance().getActivity().checkSelfPermission(permissionItems.get(i).permissionNames[0]) != PackageManager.PERMISSION_GRANTED && permissionItems.get(i).result == -100) {
                nextItem = permissionItems.get(i);
                index = i;
                break;
            }
        }

        if (nextItem != null) {
            LogUtil.e("当前申请的权限是 = " + nextItem.title + "   result = " + nextItem.result);
            // shouldShowRequestPermissionRationale is false when the system would not show a
            // rationale, for example after a "don't ask again" denial; together with an earlier
            // request this marks the item denied without any prompt.
            if (!nextItem.shouldAsk && !TwConnectSDK.getInstance().getActivity().shouldShowRequestPermissionRationale(nextItem.permissionNames[0])) {
                // 如果不应该询问权限且用户之前拒绝了该权限，则直接标记为拒绝
                denyPermission(index);
            } else {
                // 否则使用下一个请求方式[先展示提示弹框,再展示权限弹框]
                handlePermissionRequest(nextItem, index);
            }
        }
    }

    /**
     * 标记用户拒绝了某个权限
     */
    private void denyPermission(int index) {
        // Moving result off -100 makes the rescan in requestNextPermission skip this item, which
        // ends the recursion after at most one step per item.
        permissionItems.get(index).result = -1; // 设置为拒绝
        SPUtils.put(TwConnectSDK.getInstance().getActivity(), permissionItems.get(index).spKey, -1);
        // This timestamp starts the 7-day window after which initPermissions resets the stored
        // states.
        SPUtils.put(TwConnectSDK.getInstance().getActivity(), SPUtils.PERMISSION_INTERVAL_TIME, System.currentTimeMillis());
        LogUtil.e(permissionItems.get(index).title + "  权限已拒绝");
        requestNextPermission(); // 递归检查下一个权限
    }

    /**
     * 处理权限请求逻辑
     */
    private void handlePermissionRequest(PermissionItem nextItem, int index) {
        // dialogMode 1 shows an explanation dialog before the system request and 0 requests
        // directly; any other value does neither, and the walk stops at this item.
        if (nextItem.dialogMode == 1) {
            if (nextItem.permissionNames[0].contains("READ_PHONE_STATE")) {
                // Report codes are sent per permission type and step; storage items match either
                // the read or the write storage name.
                LogReportUtils.getDefault().onIntervalReport("1300");
            } else if (nextItem.permissionNames[0].contains("WRITE_EXTERNAL_STORAGE") || nextItem.permissionNames[0].contains("READ_EXTERNAL_STORAGE")) {
                LogReportUtils.getDefault().onIntervalReport("1370");
            }
            TwCommomDialog dialog = new TwCommomDialog();
            dialog.setTitle(nextItem.title)
                    .setContent(nextItem.text)
                    .setDiaCancelable(false)
                    .setRightBtnText("同意")
                    .setLeftBtnText("拒绝")
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (nextItem.permissionNames[0].contains("READ_PHONE_STATE")) {
                                LogReportUtils.getDefault().onIntervalReport("1310");
                            } else if (nextItem.permissionNames[0].contains("WRITE_EXTERNAL_STORAGE") || nextItem.permissionNames[0].contains("READ_EXTERNAL_STORAGE")) {
                                LogReportUtils.getDefault().onIntervalReport("1380");
                            }
                            dialog.dismiss();
                            requestPermission(nextItem, index); // 请求权限
                        }
                    })
                    .setLiftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (nextItem.permissionNames[0].contains("READ_PHONE_STATE")) {
                                LogReportUtils.getDefault().onIntervalReport("1320");
                            } else if (nextItem.permissionNames[0].contains("WRITE_EXTERNAL_STORAGE") || nextItem.permissionNames[0].contains("READ_EXTERNAL_STORAGE")) {
                                LogReportUtils.getDefault().onIntervalReport("1390");
                            }
                            // Refusing in the explanation dialog is treated like a system denial
                            // and moves on to the next item.
                            dialog.dismiss(false);
                            denyPermission(index);   // 取消则直接标记拒绝
                        }
                    });

            // The first permission name serves as this dialog's fragment tag.
            dialog.show(TwConnectSDK.getInstance().getActivity().getFragmentManager(), permissionItems.get(index).permissionNames[0]);
        } else if (nextItem.dialogMode == 0) {
            requestPermission(nextItem, index);
        }
    }

    /**
     * 请求实际权限并处理响应
     */
    private void requestPermission(final PermissionItem item, final int index) {
        // 标记该权限为已经请求过
        permissionItems.get(index).shouldAsk = false;

        // 保存请求记录到SP
        SPUtils.put(TwConnectSDK.getInstance().getActivity(), item.permissionNames[0], "request");

        // The tip popup shows the item text at the top of the screen while the system prompt is
        // up; onGranted and onDenied dismiss it.
        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(LayoutInflater.from(TwConnectSDK.getInstance().getActivity()).inflate(TwUtils.addRInfo(TwConnectSDK.getInstance().getActivity(), "layout", "eltator_dialog_popupwindow_permission_tips"), null));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(true);
        // An empty ColorDrawable background lets setOutsideTouchable take effect, so a tap outside
        // closes the tip.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        ((TextView) popupWindow.getContentView().findViewById(TwUtils.addRInfo(TwConnectSDK.getInstance().getActivity(), "id", "eltator_tv_permission_tips"))).setText(item.text);
        popupWindow.showAtLocation(TwConnectSDK.getInstance().getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);

        // 请求具体的权限
        new Permissions(TwConnectSDK.getInstance().getActivity()).ensureEach(new PermissionsObserver() {
            @Override
            public void onNext(Permission permission) {
                if (permission.name.equals("READ_PHONE_STATE")) {
                    LogReportUtils.getDefault().onIntervalReport("1340");
                }
            }

            @Override
            public void onGranted() { // 成功授权
                // Setting 1 keeps this item out of later scans in this session; unlike a denial,
                // it is not stored in SPUtils.
                permissionItems.get(index).result = 1;
                LogUtil.e(permissionItems.get(index).title + "  权限允许");
                popupWindow.dismiss();
                if (item.permissionNames[0].contains("READ_PHONE_STATE")) {

                    Util.setUUID("");
                    // 日志上报
                    LogReportUtils.getDefault().onIntervalReport("1350");
                }
                requestNextPermission(); // 继续检查下一个权限
            }

            @Override
            public void onComplete(String grantedNames) {
            }

            @Override
            public void onDenied() { // 拒绝授权
                if (item.permissionNames[0].contains("READ_PHONE_STATE")) {

                    // 日志上报
                    LogReportUtils.getDefault().onIntervalReport("1360");
                }
                popupWindow.dismiss();
                denyPermission(index);
            }
        }, item.permissionNames);
    }


    /**
     * 处理通过 startActivityForResult 启动的结果
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PERMISSION_SETTING || requestCode == 20500) {
            // 重新请求权限
            requestNextPermission();
        }
    }

    /**
     * 设置 权限管理回调
     */
    public void setPermissionListener(PermissionCallback callback) {
        this.callback = callback;
    }

    // ============================================ 定义 回调接口 - 权限、协议相关 ================================================

    public interface PermissionCallback {
        void onPermissionManagerSuccess();
    }


    // ======================================= 管理者 内部属性类 - 权限相关数据类 =================================================

    public class PermissionItem {
        public String title;
        public String text;
        public String extraText;
        public String[] permissionNames;
        public String spKey;
        /**
         * Must be 1 for requestNextPermission to consider the item at all.
         */
        public int winSwitch;
        public boolean shouldAsk = true;
        public int result = -100;
        public int dialogMode = 1;
    }
}
