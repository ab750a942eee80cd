package com.eltator.gamesdk.net.http;

import android.app.Activity;

import com.eltator.ui.LoadingUtils;

@Deprecated
public class Temp {

  public static void cancelDialogForLoading() {
    LoadingUtils.hideLoading();
  }

  public static void showDialogForLoading(Activity context, String copywriting, boolean flag) {
    LoadingUtils.showLoading(context, copywriting, flag);
  }
}
