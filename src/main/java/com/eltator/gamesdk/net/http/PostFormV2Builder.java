/*
 * Collects a url, headers, form parameters and loading-dialog settings. build() then signs the
 * parameters, encodes them into a key=value string and packs everything into a ParamsBean for a
 * POST PostFormRequest. When the maps are created here they are IdentityHashMaps, so keys are
 * compared by reference: two equal strings held as different objects become two entries. build()
 * has to come last, because the sign covers only the parameters present at that moment and is then
 * put into the same map.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;
import android.text.TextUtils;

import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * post builder
 */
public class PostFormV2Builder extends TwHttpRequestBuilder {
  /**
   * Encoded parameter string set by build(); it includes the sign entry.
   */
  private String mParameters;//参数
  private ParamsBean paramsBean;

  private final List<FileInput> files = new ArrayList<>();//文件
  /**
   * Dialog text used unless the three-argument isShowprogressDia replaces it.
   */
  private String msg = "加载中...";

  public PostFormV2Builder(String baseservice) {
    this.url = baseservice;
  }

  /**
   * Uses the given map directly and sets no url, so url() has to be called before build().
   */
  public PostFormV2Builder(Map<String, String> params) {
    this.params = params;
  }

  /**
   * 将参数拼接成请求串
   *
   * @param url
   * @param params 参数
   * @return 拼接后的参数串
   */
  private String appendParams(String url, Map<String, String> params) {
    // Writes key=value& for each entry, URL-encoding values in UTF-8 and writing empty or null
    // values as nothing, so {a=1 b, c=} gives a=1+b&c. Order follows the map's iteration order,
    // not the sorted order used for signing.
    StringBuilder sb = new StringBuilder();
    if (params != null && !params.isEmpty()) {
      for (String p : params.keySet()) {


        try {
          sb.append(p);

          sb.append("=");

          sb.append(TextUtils.isEmpty(params.get(p)) ? "" : URLEncoder.encode(params.get(p), "utf-8"));
          sb.append("&");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
    }
    // Drops the trailing &. build() calls this only after appendSign has added sign, so the
    // builder is never empty at this point.
    sb.deleteCharAt(sb.length() - 1);
    return sb.toString();
  }

  /**
   * 签名
   *
   * @param url 路径
   */
  private void appendSign(String url) {
    // Sorts entries by key with String.compareTo, which is case-sensitive, so B sorts before a.
    List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());
    //key值排序
    Collections.sort(list, new Comparator() {
      @Override
      public int compare(Object obj1, Object obj2) {
        return ((Map.Entry<String, String>) obj1).getKey().compareTo(((Map.Entry<String, String>) obj2).getKey());

      }
    });
    StringBuilder la = new StringBuilder();
    for (int i = 0; i < list.size(); i++) {
      if (!TextUtils.isEmpty(list.get(i).getValue())) {
        // Appends the entry through Map.Entry.toString, which gives key=value, so sorted entries
        // b=2 and a=1 become a=1&b=2. Entries with empty or null values are left out of the signed
        // text but still sent.
        la.append(list.get(i));
        la.append("&");
      }
    }
    if (la.length() > 0) {
      la.deleteCharAt(la.length() - 1);
    }
    // log the string without the app key
    String unsignedStr = la.toString();
    // The app key goes right after the last pair with no separator, so a=1&b=2 is followed
    // directly by the key before hashing.
    la.append(TwBaseInfo.gAppKey);
    LogUtil.e("eltator", url + "\nsign原串 = " + unsignedStr);
    String sign = MD5.getNativeMD5String(la.toString()).toLowerCase();
    // The sign is added to the same map after hashing, so it appears in the encoded parameters but
    // was not part of its own input.
    params.put("sign", sign);
  }

  @Override
  public TwHttpRequestBuilder addDo(String name) {
    return this;
  }


  @Override
  public PostFormV2Builder addHeader(String key, String val) {
    if (headers == null) {
      // Created on first use as an identity map; a later headers() call replaces it.
      headers = new IdentityHashMap<>();
    }
    headers.put(key, val);
    return this;
  }

  @Override
  public TwHttpRequestBuilder addMapParams(Map<String, String> parmas) {
    if (params == null) {
      params = new IdentityHashMap<>();
    }
    // Copies the caller's key objects, so the identity map treats them as distinct from equal
    // strings added elsewhere.
    params.putAll(parmas);
    return this;
  }

  @Override
  public PostFormV2Builder addParams(String key, String val) {
    if (params == null) {
      params = new IdentityHashMap<>();
    }
    params.put(key, val);
    return this;
  }


  @Override
  public RequestCall build() {
    if (params == null) {
      // An empty map is still signed: the input is then the app key alone, and the request carries
      // only sign.
      params = new IdentityHashMap<>();
    }
    if (params != null) {
      appendSign(url);
      mParameters = appendParams(url, params);

    }
    paramsBean = new ParamsBean();
    paramsBean.setUrl(url);
    paramsBean.setmActivity(mActivity);
    paramsBean.setTag(tag);
    paramsBean.setParams(params);
    paramsBean.setEncrypt(isEncrypt);
    paramsBean.setHeaders(headers);
    paramsBean.setmParameters(mParameters);
    paramsBean.setShowprogressDia(isShowprogressDia);
    paramsBean.setDiaMsg(msg);
    // Always sent as POST, with the file list held by this builder.
    return new PostFormRequest(paramsBean, files).setMethod(OkHttpManger.PostMethod).build();
  }

  @Override
  public PostFormV2Builder headers(Map<String, String> headers_) {
    this.headers = headers_;
    return this;
  }

  @Override
  public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity) {
    this.isShowprogressDia = isShowprogressDia;
    this.mActivity = mActivity;
    return this;
  }

  @Override
  public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg) {
    this.isShowprogressDia = isShowprogressDia;
    this.mActivity = mActivity;
    this.msg = msg;
    return this;
  }

  @Override
  public PostFormV2Builder params(Map<String, String> params) {
    // Replaces the whole map, including any map built by addParams. The caller's map is used
    // directly, so later addParams calls and the sign are written into it.
    this.params = params;
    return this;
  }

  @Override
  public PostFormV2Builder removeParams(String key) {
    if (params != null) {
      // In an identity map, only the very same key object is removed; an equal string held as a
      // different object stays.
      params.remove(key);
    }
    return this;
  }

  public PostFormV2Builder setEncrypt(boolean isEncrypt) {
    this.isEncrypt = isEncrypt;
    return this;
  }


  /**
   * tag
   */
  @Override
  public PostFormV2Builder tag(Object tag) {
    this.tag = tag;
    return this;
  }

  @Override
  public PostFormV2Builder url(String url) {
    this.url = url;
    return this;
  }
}
