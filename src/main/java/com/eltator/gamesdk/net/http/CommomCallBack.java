/*
 * Base for request callbacks. onAfter is the entry point for the raw reply: a null or empty body
 * goes to onFailure with code 10010, and anything else goes to onSucceed. onFailShowOnUi and
 * onErrorReportCode are empty hooks that subclasses may override.
 */
package com.eltator.gamesdk.net.http;

import android.text.TextUtils;

import com.eltator.gamesdk.internal.annotation.Removal;

public abstract class CommomCallBack {
  public String requestId = "";

  public void onAfter(String jsonStr, String url, TwHttpRequest requestBuilder) {
    if (jsonStr == null || TextUtils.isEmpty(jsonStr)) {
      // Joins the body, url and form parameters with ---- and --- separators. A null body shows up
      // as the text null, for example null----url---a=1.
      onFailure(10010, "" + jsonStr + "----" + url + "---" + requestBuilder.mParameters);
    } else {
      onSucceed(jsonStr, url, requestBuilder);
    }
  }

  @Deprecated(since = "5.0.0")
  @Removal
  public void onErrorReportCode(int code, String msg) {

  }

  public void onFailShowOnUi(int code, String msg) {

  }

  public abstract void onFailure(int code, String msg);

  public abstract void onSucceed(String jsonStr, String url, TwHttpRequest requestBuilder);

}
