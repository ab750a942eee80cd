/*
 * Loading-dialog show and cancel hooks whose bodies are empty, so calls to them have no effect.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;

@Deprecated
public class Temp {

  public static void cancelDialogForLoading() {
  }

  public static void showDialogForLoading(Activity context, String copywriting, boolean flag) {

  }
}
