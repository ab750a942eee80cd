/*
 * Lazily created singleton that fetches the bind-phone switch flags from the server and caches
 * them in switchBean. checkBindPhoneSwitch reads the flag for a checkpoint and opens the
 * bind-phone dialog through SDKPlugin when that flag is nonzero. initBindPhoneSwitch refreshes the
 * cache and then runs that check for the requested checkpoint.
 */
package com.eltator.ui;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BindPhoneSwitchBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;

public class BindPhoneSwitchManager {

  private static BindPhoneSwitchManager instance;
  private BindPhoneSwitchBean switchBean;

  //登陆后开关 1开 0关
  public static final int TYPE_AFTER_LOGIN = 1;
  //充值前开关
  public static final int TYPE_BEFORE_RECHARGE = 2;
  //充值后开关
  public static final int TYPE_AFTER_RECHARGE = 3;
  //重置(清空开关数据)
  public static final int TYPE_RESET = 4;

  public static BindPhoneSwitchManager getInstance() {
    if (instance == null) {
      synchronized (BindPhoneSwitchManager.class) {
        if (instance == null) {
          instance = new BindPhoneSwitchManager();
        }
      }
    }
    return instance;
  }

  /**
   * Zero means off. Any nonzero value opens the dialog.
   */
  private void showBindPhoneDialogIfNeeded(Activity activity, int switchFlag) {
    if (switchFlag == 0) {
      return;
    }
    SDKPlugin.getInstance().showBindPhoneDialog(activity);
  }


  public BindPhoneSwitchBean getSwitchBean() {
    return switchBean;
  }

  /**
   * This needs an active session, because the session id is sent with the request. TYPE_RESET
   * first zeroes the cached flags and then still refetches. Its follow-up check matches no switch
   * case, so the flag is 0 and no dialog opens.
   */
  public void initBindPhoneSwitch(final Activity activity, final int checkPoint) {
    if (activity == null) {
      return;
    }
    if (checkPoint == TYPE_RESET && switchBean != null) {
      switchBean.getData().setAfter_login(0);
      switchBean.getData().setBefore_recharge(0);
      switchBean.getData().setAfter_recharge(0);
    }
    String phpsessid = TwBaseInfo.gSessionObj.getSessionid();
    TwHttpUtils.getInstance()
        .post()
        .url(BaseService.BINDPHONESWITCH)
        .addDo("bindPhoneSwitch")
        .addParams("phpsessid", phpsessid)
        .build()
        .execute(new Callback<BindPhoneSwitchBean>(BindPhoneSwitchBean.class) {
          @Override
          public void onNext(BindPhoneSwitchBean bindPhoneSwitchBean) {
            switchBean = bindPhoneSwitchBean;
            checkBindPhoneSwitch(activity, checkPoint);

          }

          @Override
          public void onError(int errorCode, String errorMessage) {
            // On error only a log line is written, and switchBean keeps its previous contents.
            Log.e("eltator", "initBindPhoneSwitch---" + errorMessage);

          }
        });
  }

  /**
   * Returns 0 without showing anything until a response has been cached. Checkpoints outside 1 to
   * 3 also yield 0.
   */
  public int checkBindPhoneSwitch(Activity activity, int checkPoint) {
    if(switchBean == null){
        return 0;
    }
    int switchFlag = 0;
    switch(checkPoint){
      case TYPE_AFTER_LOGIN:
        switchFlag = switchBean.getData().getAfter_login();
        break;
      case TYPE_BEFORE_RECHARGE:
        switchFlag = switchBean.getData().getBefore_recharge();
        break;
      case TYPE_AFTER_RECHARGE:
        switchFlag = switchBean.getData().getAfter_recharge();
        break;
    }
    showBindPhoneDialogIfNeeded(activity, switchFlag);
    return switchFlag;
  }


}
