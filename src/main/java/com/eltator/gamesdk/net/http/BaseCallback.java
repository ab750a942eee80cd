/*
 * Turns a raw reply string into a typed result for a subclass. onSucceed parses the text with the
 * Type given to the constructor and hands a non-null result to onNext. Parse failures, and
 * transport failures arriving through onFailure, both go to onInnerError. onInnerError records a
 * net_analysis_error event and then calls the abstract onError. A nonzero error code inside a
 * parsed result is also passed to the business error listener held by TwHttpUtils, but onNext
 * still runs with that result.
 */
package com.eltator.gamesdk.net.http;

import android.os.Environment;

import com.landebex.boom.Boom;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.utils.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

public abstract class BaseCallback<T extends BaseDataV2> extends CommomCallBack {
  /**
   * The Type JsonUtils builds from the reply; it has to describe T, because onSucceed's cast to T
   * is unchecked.
   */
  private final Type mType;

  public BaseCallback(Type type) {
    mType = type;
  }

  /**
   * Captures the full stack trace as text, so the -306 message can say where parsing failed.
   */
  public static String getExceptionText(Exception e) {
    StringWriter writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    e.printStackTrace(printWriter);
    return writer.toString();
  }

  private void onInnerError(int errorCode, String msg, String result, String url, String post) {
    // The event is recorded with the raw body, url and parameters before the subclass hears of the
    // error, so it is logged even if onError throws.
    Boom
        .create("net_analysis_error")
        .message(msg)
        .put("parameters", post)
        .put("data", result)
        .status(false)
        .put("url", url)
        .endEvent();

    onError(errorCode, msg, url, post);
  }


  /**
   * 本地出Log
   */
  private void saveErrorLog(String url, String postBody, String result) {
    try {
      //获取到对应的文件名称
      String dirPath =
          Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "twSDKDemo";

      SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");


      String filePath =
          Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "twSDKDemo/" + format.format(System.currentTimeMillis()) + ".txt";

      File dir = new File(dirPath);
      File file = new File(filePath);

      if (!dir.exists()) {
        dir.mkdirs();
      }

      FileOutputStream fileOutputStream = new FileOutputStream(file);
      fileOutputStream.write(url.getBytes(StandardCharsets.UTF_8));
      fileOutputStream.write("\n".getBytes(StandardCharsets.UTF_8));
      fileOutputStream.write(postBody.getBytes(StandardCharsets.UTF_8));
      fileOutputStream.write("\n".getBytes(StandardCharsets.UTF_8));
      fileOutputStream.write(result.getBytes(StandardCharsets.UTF_8));
      fileOutputStream.flush();
      fileOutputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }


  }

  public Type getType() {
    return mType;
  }

  /**
   * 错误回调
   *
   * @param code   错误码
   * @param msg    错误信息
   * @param url    请求路径
   * @param params 请求参数
   */
  public abstract void onError(int code, String msg, String url, String params);

  /**
   * fail
   */
  @Override
  public void onFailure(int errorCode, String msg) {
    // A transport failure has no body, url or parameters, so empty strings are recorded and passed
    // on for all three.
    onInnerError(errorCode, msg, "", "", "");
  }

  /**
   * next方法
   *
   * @param date
   */
  public abstract void onNext(T date);

  /**
   * success
   */
  @Override
  public void onSucceed(String jsonStr, String url, TwHttpRequest requestBuilder) {
    String result = jsonStr;
    T date;
    try {
      date = (T) JsonUtils.fromJson(result, mType);
      Temp.cancelDialogForLoading();
      if (date != null) {
        // A nonzero code is only a notice to the listener; the object still reaches onNext, so the
        // subclass decides how to react. With no listener registered, the notice is skipped.
        if (date.getErrorCode() != 0 && TwHttpUtils.getInstance().getOnBusinessErrorCodeListener() != null) {
          TwHttpUtils.getInstance().getOnBusinessErrorCodeListener().onErrorCodeNotice(date.getErrorCode(), date.getErrorMessage());
        }
        onNext(date);
      } else {
        // A null parse result is treated like a parse exception, with the same -306 code, but the
        // message carries the url instead of a stack trace.
        onInnerError(-306, "数据解析失败, " + "url = " + url, result, url, requestBuilder.mParameters);
      }
    } catch (Exception e) {
      e.printStackTrace();

      // onNext runs inside the same try, so an exception thrown by the subclass is also reported
      // here as a -306 parse failure.
      onInnerError(-306, "数据解析失败, " + getExceptionText(e), result, url, requestBuilder.mParameters);
    }
  }

}
