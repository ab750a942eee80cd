/*
 * Base view for the SDK's login screens. It keeps a weak reference to the hosting Activity, fills
 * parallel lists of agreement keywords and links from cached init data, and gives subclasses
 * shared handlers. These handlers dismiss the loading indicator, show errors, report the outcome
 * through Boom and store a successful session. The class also reads cached init config to decide
 * whether a passport check runs.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.landebex.boom.Boom;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.ui.LoadingUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class LoginFrameLayout extends FrameLayout {

    /**
     * Weak so the view does not keep the Activity alive. It is set only through the Activity
     * constructor, which the Context constructor forwards to; the AttributeSet constructors leave
     * it null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Parallel to keywordUrls: the name at index i goes with the link at index i.
     */
    public List<String> keywords;
    public List<String> keywordUrls;

    public LoginFrameLayout(Context context) {
        // Casts the context, so a Context that is not an Activity throws ClassCastException.
        this((Activity) context);
    }

    public LoginFrameLayout(Activity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);
        keywords = new ArrayList<>();
        keywordUrls = new ArrayList<>();
        // Runs after both lists exist, because it clears and fills them.
        loadAgreementKeywords();
    }


    public LoginFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads a cached init JSON string; an empty value or a null parse leaves the lists as they
     * were. Any exception is printed and swallowed, so the lists may end up partly filled.
     */
    public void loadAgreementKeywords() {
        try {
            String initbeforebean = (String) SPUtils.get(activityRef.get(), "initbeforebean数据", "");
            if (TextUtils.isEmpty(initbeforebean)) {
                return;
            }
            InitBeforeBean initBeforeBean = (InitBeforeBean) JsonUtils.fromJson(initbeforebean, InitBeforeBean.class);
            if (initBeforeBean == null || initBeforeBean.getData() == null) {
                return;
            }
            // Cleared so that a repeated call replaces the entries instead of appending to them.
            keywords.clear();
            keywordUrls.clear();
            InitBeforeBean.DataDTO.GameAgreementTips gameAgreementTips = initBeforeBean.getData().getGameAgreementTips();
            // Game agreement tips take priority; only without them are the keywords taken from
            // userOnceDetail.
            if (gameAgreementTips != null) {
                List<InitBeforeBean.DataDTO.GameAgreementTips.Keyword> keyword = gameAgreementTips.getKeyword();
                for (int i = 0; i < keyword.size(); i++) {
                    InitBeforeBean.DataDTO.GameAgreementTips.Keyword keyword1 = keyword.get(i);
                    keywords.add(keyword1.getName());
                    keywordUrls.add(keyword1.getUrl());
                }
            } else {
                InitBeforeBean.DataDTO.UserOnceDetailDTO userOnceDetailDTO = initBeforeBean.getData().getUserOnceDetail();
                if (userOnceDetailDTO.getKeyword() != null) {
                    List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keywordList = userOnceDetailDTO.getKeyword();
                    for (int i = 0; i < keywordList.size(); i++) {
                        // Maps names to fixed titles: a name containing 服务 becomes 用户服务协议, one
                        // containing 隐私 becomes 隐私政策, and any other name is kept. The URL is added
                        // in every case, so the two lists stay aligned.
                        if (keywordList.get(i).getName().contains("服务")) {
                            keywords.add("用户服务协议");
                        } else if (keywordList.get(i).getName().contains("隐私")) {
                            keywords.add("隐私政策");
                        } else {
                            keywords.add(keywordList.get(i).getName());
                        }
                        keywordUrls.add(keywordList.get(i).getUrl());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showErrorToast(int ret, String msg) {
        LoadingUtils.dismissLoading();
        // Example: ret 1001 and msg "x" give the toast text 错误码：1001  x and the Boom message
        // "1001,x".
        ToastUtils.toastShow(getContext(), "错误码：" + ret + "  " + msg);
        Boom.create("login").status(false).message(ret + "," + msg).endEvent();
    }

    public void showErrorDialog(int ret, String msg, String requestId) {
        // Reports the event and dismisses loading before the checks, so a missing Activity still
        // ends both.
        Boom.create("login").status(false).message(ret + "," + msg).endEvent();
        LoadingUtils.dismissLoading();
        // Null only when the view was built with an AttributeSet constructor; a toast then
        // replaces the dialog. If the Activity has been collected, nothing is shown.
        if (activityRef == null) {
            ToastUtils.toastShow(getContext(), "context not a activity");
            return;
        }
        if (activityRef.get() == null) {
            return;
        }
        String str = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + ret + "\n" + msg;
        TwCommomDialog twCommomDialog = new TwCommomDialog();
        // A cancelable one-button dialog whose button only dismisses it; exceptions from dismiss
        // are printed instead of thrown.
        twCommomDialog.setContent(str)
                .setRequestId(requestId)
                .setDiaCancelable(true)
                .setShowOneBtn(true)
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            twCommomDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                })
                .show(activityRef.get().getFragmentManager(), "onAuthResult");
    }

    /**
     * Subclasses call this first, so loading ends and the session is stored before they persist
     * their flags.
     */
    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        LoadingUtils.dismissLoading();
        TwBaseInfo.gSessionObj.setInfoBean(getContext(), loginInfoBean);
    }

    /**
     * Returns true only when the cached init data parses and its uiConfig passportCheck equals 1.
     * No cached data or a null parse gives false.
     */
    public boolean isPassportCheckEnabled(Context context) {
        String initResult = (String) SPUtils.get(context, "INITLOGINDATA", "");
        boolean isEnable = false;
        if (!TextUtils.isEmpty(initResult)) {
            InitBean init = (InitBean) JsonUtils.fromJson(initResult, InitBean.class);
            if (init != null) {
                isEnable = init.getData().getUiConfig().getPassportCheck() == 1;
            }
        }
        return isEnable;
    }

    /**
     * May return null after the Activity is collected; FastLoginView.onLoginSuccess checks for
     * that.
     */
    public Activity getActivityReference() {
        return activityRef.get();
    }
}
