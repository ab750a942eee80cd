/*
 * Runs the side menu: a fixed row of tabs (account, announcement, customer service) beside a
 * server-configured item list, with the chosen page hosted as a child fragment in contentLayout.
 * initView installs the account page, wires the views and asks the PersonalCenterViewModel from
 * provide() to load the configuration. The view model's results come back through applyMenuConfig
 * or showErrorToast. Tabs and list items are one selection between them: checking a tab sets the
 * list selection to -1, and opening an item clears the tab check. onStart sizes and places the
 * window by orientation, and the floating button is hidden in show and restored in onDestroy.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.internal.usercenter.view.HorizontalListView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.MobileInfoUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HomeMenuDialog extends AbsDialogFragmentViewController<PersonalCenterViewModel> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * 侧滑页面内部 账号为子页面渲染使用
     */
    public static final String CHILD_JUMP_KEY = "child_jump";

    /**
     * All view fields are filled by initView and are null before it runs.
     */
    public ImageView closeButton;
    public RadioGroup menuRadioGroup;
    public RadioButton accountRadio;
    public RadioButton announcementRadio;
    public RadioButton serverRadio;
    public FrameLayout contentLayout;
    public LinearLayout menuLayout;
    public TextView userNameText;
    /**
     * Declared as AdapterView because the layout may hold either a ListView or a
     * HorizontalListView; setupMenuList branches on which one it is.
     */
    public AdapterView menuListView;
    public HomeMenuAdapter menuAdapter;

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the
     * identifier is not found.
     */
    private int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 为活动链接拼接参数
     *
     * @param data 角色信息
     * @param url  链接
     * @return 拼接参数后的链接
     */
    private String appendUserParams(TWUserExtraData data, String url) {
        // Starts as the unchanged url, so any exception while building the parameters, such as no
        // active session, returns the link as given.
        String resultUrl = url;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("role_id", data.getRoleID());
            params.put("role_name", data.getRoleName());
            params.put("server_id", data.getServerID());
            params.put("server_name", data.getServerName());
            params.put("userid", TwBaseInfo.gSessionObj.getUid());
            params.put("game_id", TwBaseInfo.gAppId);
            params.put("platform", "pc");

            // Each pair is prefixed with "&", so the incoming url must already contain a query
            // part. Keys are appended raw and values are UTF-8 URL-encoded, so a role name "A B"
            // becomes role_name=A+B. HashMap iteration leaves the parameter order unspecified.
            StringBuilder stringBuilder = new StringBuilder();
            Set<Map.Entry<String, String>> entry = params.entrySet();
            for (Map.Entry<String, String> en : entry) {
                // Concatenating "" turns a null value into the text "null" instead of failing.
                String key = en.getKey() + "";
                String value = en.getValue() + "";
                stringBuilder.append("&").append(key).append("=")
                        .append(URLEncoder.encode(value, "utf-8"));
            }
            // Assigned only after the loop completes, so a failure partway never leaves a
            // half-built link.
            resultUrl = resultUrl + stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultUrl;
    }

    public void openMenuItem(int position) {
        String url;
        // Activity entries need a selected role. Without one a toast is shown and nothing changes,
        // including the list selection.
        if (menuAdapter.getItems().get(position).isActivity()) {
            TWUserExtraData data = JsonUtils.fromJson(TwConnectSDK.getInstance().getUserExtraDataString(), TWUserExtraData.class);
            try {
                if (data == null || TextUtils.isEmpty(data.getRoleID()) || TextUtils.isEmpty(data.getRoleName())) {
                    ToastUtils.toastShow(getActivity(), "请先进入游戏");
                    return;
                }
                url = appendUserParams(data, menuAdapter.getItems().get(position).getUrl());
            } catch (Exception e) {
                e.printStackTrace();
                // If building the link throws, an empty url is still loaded into the page below.
                url = "";
            }
        } else {
            url = menuAdapter.getItems().get(position).getUrl();
        }
        // The tab check is cleared before the list selection is set. The unchecked callback
        // returns early, so it does not reset the position chosen next.
        menuRadioGroup.clearCheck();
        menuAdapter.setSelectedPosition(position);
        AbsFragmentController controller = new ChildPageWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("hide_titleBar", true);
        controller.setArguments(bundle);
        // Replaces whatever page is in the content frame with a web page for the url, with its
        // title bar hidden.
        getChildFragmentManager().beginTransaction()
                .replace(contentLayout.getId(), controller)
                .commitAllowingStateLoss();
    }

    /**
     * Asks for consent before a third-party item opens. The dialog cannot be cancelled; only the
     * right "agree" button calls openMenuItem, and "refuse" just closes it with the selection
     * unchanged.
     */
    public void showThirdPartyTipsDialog(int position, String thirdTips) {
        TwCommomDialog dialog = new TwCommomDialog();
        dialog.setTitle("温馨提示");
        dialog.setShowOneBtn(false);
        dialog.setContent(thirdTips);
        dialog.setDiaCancelable(false);
        dialog.setLeftBtnText("拒绝");
        dialog.setRightBtnText("同意");
        dialog.setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openMenuItem(position);
            }
        });
        dialog.show(getActivity(), "ThirdTipsDialog");
    }

    public void showErrorToast(int errorCode, String message, String requestId) {
        // For example, code 500 with message "fail" and id "r1" shows 错误码：500 fail[requestId=r1].
        ToastUtils.toastShow(getActivity(), "错误码：" + errorCode + " " + message + "[requestId=" + requestId + "]");
    }

    /**
     * 渲染列表配置 结果
     *
     * @param config 个人中心配置
     */
    public void applyMenuConfig(PersonalCenterConfig config) {
        boolean activity = false;
        if (config.getData().getHdConfig() != null && !TextUtils.isEmpty(config.getData().getHdConfig().getUrl())) {
            config.getData().getHdConfig().setActivity(true);
            if (config.getData().getUiConfigList() == null) {
                config.getData().setUiConfigList(new ArrayList<PersonalCenterConfig.Data.UiConfig>());
            }
            config.getData().getUiConfigList().add(0, config.getData().getHdConfig());
            activity = true;
        }
        if (config.getData().getUiConfigList() != null && config.getData().getUiConfigList().size() > 0) {
            menuAdapter.setItems(config.getData().getUiConfigList());
            menuAdapter.notifyDataSetChanged();
        } else {
            menuListView.setVisibility(View.GONE);
        }
        // Without an inserted activity there is nothing to open automatically, so the initial
        // account page is kept.
        if (!activity) {
            return;
        }
        TWUserExtraData data = JsonUtils.fromJson(TwConnectSDK.getInstance().getUserExtraDataString(), TWUserExtraData.class);
        if (data == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(data.getRoleID()) || TextUtils.isEmpty(data.getRoleName())) {
                return;
            }
            String activity_url = appendUserParams(data, config.getData().getHdConfig().getUrl());
            // Mirrors openMenuItem for position 0: clear the tab check, highlight the activity
            // row, load its parameterised link.
            menuRadioGroup.clearCheck();
            menuAdapter.setSelectedPosition(0);
            AbsFragmentController controller = new ChildPageWebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", activity_url);
            bundle.putBoolean("hide_titleBar", true);
            controller.setArguments(bundle);
            getChildFragmentManager().beginTransaction()
                    .replace(contentLayout.getId(), controller)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PersonalCenterViewModel provide() {
        // The view model receives this dialog so it can call applyMenuConfig and showErrorToast
        // back.
        return new PersonalCenterViewModel(this);
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_home_menu";
    }


    @Override
    public void initView(View resultView) {
        closeButton = (ImageView) resultView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close"));
        menuRadioGroup = (RadioGroup) resultView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rg_account_menu"));
        accountRadio = (RadioButton) resultView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rb_account"));
        announcementRadio = (RadioButton) resultView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rb_announcement"));
        serverRadio = (RadioButton) resultView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rb_server"));
        contentLayout = (FrameLayout) resultView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_fl_content"));
        userNameText = (TextView) resultView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_user_name"));

        menuListView = (AdapterView) resultView.findViewById(TwUtils.addRInfo(getActivity(), "id", "twanan_list_view_menu"));


        closeButton.setOnClickListener(this);

        // The account page is installed first as the default content, before any tab listener
        // exists.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        AbsFragmentController fragmentController = new AccountFragment();

        // The jump value is forwarded to the account page under "jump"; it is null when the
        // caller's arguments lack CHILD_JUMP_KEY.
        if (getArguments() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("jump", getArguments().getString(CHILD_JUMP_KEY));
            fragmentController.setArguments(bundle);
        }

        fragmentTransaction.replace(contentLayout.getId(), fragmentController).commitAllowingStateLoss();

        applyBangScreenOffset(resultView);

        // Checked before the listeners are attached, so startup neither replaces the account page
        // a second time nor sends the "190" report.
        accountRadio.setChecked(true);

        accountRadio.setOnCheckedChangeListener(this);
        announcementRadio.setOnCheckedChangeListener(this);
        serverRadio.setOnCheckedChangeListener(this);

        if (TwBaseInfo.gSessionObj != null) {
            userNameText.setText(TwBaseInfo.gSessionObj.getUname());
        }

        // The adapter must exist before loadConfig, because the config result is applied through
        // menuAdapter.
        setupMenuList();

        viewModel.loadConfig();
        //页面渲染完成
        LogReportUtils.getDefault().onIntervalReport("160");
    }

    /**
     * The adapter starts empty and is filled later by applyMenuConfig. A layout whose list is
     * neither supported type gets a toast and the dialog is dismissed.
     */
    public void setupMenuList() {
        menuAdapter = new HomeMenuAdapter(getActivity(), new ArrayList<PersonalCenterConfig.Data.UiConfig>());
        if (menuListView instanceof ListView) {
            ((ListView) menuListView).setVerticalScrollBarEnabled(false);
            ((ListView) menuListView).setAdapter(menuAdapter);
            ((ListView) menuListView).setDivider(null);
        } else if (menuListView instanceof HorizontalListView) {
            ((HorizontalListView) menuListView).setAdapter(menuAdapter);
        } else {
            ToastUtils.toastShow(getActivity(), "当前资源不适配该设备");
            dismiss();
            return;
        }

        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the item already shown is ignored so its page is not reloaded.
                if (menuAdapter.getSelectedPosition() == position) {
                    return;
                }
                // Items with getIsThird() equal to 1 go through the consent dialog; all others
                // open directly.
                if (menuAdapter.getItems().get(position).getIsThird() == 1) {
                    showThirdPartyTipsDialog(position, menuAdapter.getItems().get(position).getThirdTips());
                } else {
                    openMenuItem(position);
                }
            }
        });
    }

    /**
     * 横屏刘海屏时按状态栏高度偏移窗口
     */
    private void applyBangScreenOffset(View resultView) {
        // Applies only in landscape on a notched screen with display rotation 90. The window's x
        // is then shifted by the status bar height. Any failure, including a missing dialog or
        // window, is swallowed and the window keeps its default position.
        try {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && MobileInfoUtil.isBangScreen(getActivity())
                    && getDialog().getWindow().getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90) {
                int height2 = getStatusBarHeight(getActivity());
                LogUtil.e("状态栏高度 = " + height2);
                if (getDialog() == null || getDialog().getWindow() == null) {
                    return;
                }
                if (height2 > 0) {
                    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
                    //距离左边状态栏高度
                    params.x = height2;
                    getDialog().getWindow().setAttributes(params);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the dialog has a window and the screen is wider than it is tall.
     */
    private boolean isLandscape() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        return !(getDialog() == null || getDialog().getWindow() == null) && mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching tabs fires an uncheck for the old button and a check for the new one; only the
        // check event acts.
        if (!isChecked) {
            return;
        }
        // -1 clears the list highlight, so a list item can be chosen again after a tab.
        menuAdapter.setSelectedPosition(-1);
        if (buttonView == accountRadio && isChecked) {
            LogReportUtils.getDefault().onIntervalReport("190");
            // Each tab sends its own interval report code and replaces the content with a new
            // fragment instance, so earlier page state is not reused.
            getChildFragmentManager().beginTransaction()
                    .replace(contentLayout.getId(), new AccountFragment())
                    .commitAllowingStateLoss();
        } else if (buttonView == announcementRadio && isChecked) {
            LogReportUtils.getDefault().onIntervalReport("460");
            getChildFragmentManager().beginTransaction()
                    .replace(contentLayout.getId(), new AnnouncementFragment())
                    .commitAllowingStateLoss();
        } else if (buttonView == serverRadio && isChecked) {
            LogReportUtils.getDefault().onIntervalReport("530");
            getChildFragmentManager().beginTransaction()
                    .replace(contentLayout.getId(), new CustomerServiceController())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener in the shown code.
        if (v == closeButton) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with show(): the floating button hidden while the menu is open is restored when
        // the dialog is destroyed.
        FloatButtonWindow.getInstance().showButtonIfAllowed();
    }

    @Override
    public void onStart() {
        super.onStart();
        float rate1, rate2;
        try {
            // The width and height ratios come from string resources. A parse failure, a
            // non-positive value or NaN (which fails "> 0") falls back to 1.6 and 1.5.
            rate1 = Float.parseFloat(getResources().getString(TwUtils.addRInfo(getActivity(), "string", "eltator_home_menu_fragemnt_w_radio")));
            rate2 = Float.parseFloat(getResources().getString(TwUtils.addRInfo(getActivity(), "string", "eltator_home_menu_fragemnt_h_radio")));
            if (!(rate1 > 0) || !(rate2 > 0)) {
                rate1 = 1.6f;
                rate2 = 1.5f;
            }
        } catch (Throwable e) {
            rate1 = 1.6f;
            rate2 = 1.5f;
        }
        // Without a window there is nothing to size, and the rest of the method is skipped.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        //横屏
        if (mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels) {
            // Landscape: the width ratio drops by 0.1 until height times ratio fits the screen
            // width. For 1600x1080: 1728 > 1600, then 1620 > 1600, then about 1.4 gives 1512, so
            // the window is 1512x1080, pinned left.
            do {
                if (mDisplayMetrics.heightPixels * rate1 * 1.0 > mDisplayMetrics.widthPixels) {
                    rate1 -= 0.1;
                } else {
                    break;
                }
            }
            while (rate1 != 1.0f);
            getDialog().getWindow().setLayout((int) ((rate1) * mDisplayMetrics.heightPixels), (int) ((1.0) * mDisplayMetrics.heightPixels));
            int anim = TwUtils.addRInfo(getActivity(), "style", "eltator_home_menu_dialog_anim_land");
            getDialog().getWindow().setWindowAnimations(anim);
            getDialog().getWindow().setGravity(Gravity.LEFT);
        } else {
            // Portrait: the height ratio drops by 0.1 until width times ratio times 1.2 fits the
            // screen height. For 1080x1920: 1944 > 1920, then about 1.4 gives 1814, so the window
            // is 1080x1512, pinned to the bottom.
            do {
                if (mDisplayMetrics.widthPixels * rate2 * 1.2 > mDisplayMetrics.heightPixels) {
                    rate2 -= 0.1;
                } else {
                    break;
                }
            }
            while (rate2 != 1.0f);
            getDialog().getWindow().setLayout((int) ((1.0) * mDisplayMetrics.widthPixels), (int) ((rate2) * mDisplayMetrics.widthPixels));
            int anim = TwUtils.addRInfo(getActivity(), "style", "eltator_home_menu_dialog_anim");
            getDialog().getWindow().setWindowAnimations(anim);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The floating button is hidden after the dialog is queued; onDestroy shows it again.
        FloatButtonWindow.getInstance().hideButtonIfAllowed();
    }
}
