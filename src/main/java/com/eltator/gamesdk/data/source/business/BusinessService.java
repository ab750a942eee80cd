/*
 * Wraps each server call in a POST request and reports the outcome to the matching Contract
 * callback. Most methods use the TwHttpUtils postV2 builder with encryption on and a typed
 * BaseCallback. In that callback an errorCode of 0 means success, and every other outcome,
 * transport failures included, goes to onDataNotAvailable. Four methods (loadDomainData, loadIPV4,
 * loadIPV6, loadInitBeforeData) take a different path. They build the builder only to read its
 * parameter string, encrypt it with EncryptInterceptor, and send it through HttpNative on a
 * background thread. They then read a wrapper JSON whose "http_code" and "response" fields carry
 * the result, with "-1" in "response" marking a failed request. The class keeps no state, so each
 * call builds and sends its own request.
 */
package com.eltator.gamesdk.data.source.business;

import android.text.TextUtils;

import com.eltator.data.DecryptInterceptor;
import com.eltator.data.EncryptInterceptor;
import com.eltator.data.TaskExecutor;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.PostFormV2Builder;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AnnouncementListBean;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.BoxSymbolBean;
import com.eltator.gamesdk.net.model.CheckBindPhoneBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.PayRecordBean;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.net.model.VipRightsBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.lib.curl.HttpNative;

/**
 * No fields are declared, so concurrent calls on one instance share nothing here. Each method's
 * result arrives only through the callback it was given.
 */
public class BusinessService implements BusinessDataSource {


    @Override
    public void checkRequestBindPhone(String money, String orderId, final Contract.GetBindPhoneCallBack callBack) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_CHECK_BIND_PHONE())
                .setEncrypt(true)
                .addParams("money", money)
                .addParams("orderId", orderId)
                .build()
                .execute(new BaseCallback<CheckBindPhoneBean>(CheckBindPhoneBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        // Transport or parse failures arrive here before any bean exists, so the
                        // request id is the requestId visible inside the callback rather than one
                        // read from a response body.
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(CheckBindPhoneBean dataBean) {

                        // A response the server answered with a non-zero errorCode is routed to
                        // the same onDataNotAvailable as transport errors. The caller can tell
                        // them apart only by the code and message values.
                        if (dataBean.getErrorCode() == 0) {
                            callBack.onBindPhoneData(dataBean);
                        } else {
                            callBack.onDataNotAvailable(dataBean.getErrorCode(), dataBean.getErrorMessage(), dataBean.getRequestId());
                        }
                    }
                });
    }

    @Override
    public void checkVerifyCode(String code, String type, HashMap<String, String> map, final Contract.GetDataCommonCallBack callBack) {
        PostFormV2Builder postFormBuilder = TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_CHECK_SMS_CODE())
                .setEncrypt(true)
                .addParams("code", code)
                .addParams("type", type);
        // A null map is allowed and simply adds nothing beyond code and type.
        if (map != null) {
            for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
                postFormBuilder.addParams(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        postFormBuilder.build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(BaseDataV2 dataBean) {
                        if (dataBean.getErrorCode() == 0) {
                            callBack.onSuccess(dataBean);
                        } else {
                            callBack.onDataNotAvailable(dataBean.getErrorCode(), dataBean.getErrorMessage(), dataBean.getRequestId());
                        }
                    }
                });
    }

    @Override
    public void loadAnnouncement(int page,int pageSize, final Contract.GetAnnouncementListCallback callBack) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_ANNOUNCEMENT_LIST())
                .setEncrypt(true)
                .addParams("page", page + "")
                .addParams("page_size", pageSize + "")
                .build()
                .execute(new BaseCallback<AnnouncementListBean>(AnnouncementListBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(AnnouncementListBean announcementListBean) {
                        if (announcementListBean.getErrorCode() == 0) {
                            callBack.onAnnouncementListLoad(announcementListBean);
                        } else {
                            callBack.onDataNotAvailable(announcementListBean.getErrorCode(), announcementListBean.getErrorMessage(), announcementListBean.getRequestId());
                        }
                    }

                });
    }

    @Override
    public void loadAnnouncementDialog(int showType, Map<String, String> map, final Contract.GetAnnouncementDialogCallback callBack) {
        // show_type is added before the caller's map entries. If the map also holds a "show_type"
        // key, it is added after the builder's own value.
        PostFormV2Builder postFormBuilder = TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_ANNOUNCEMENT_DIALOG())
                .setEncrypt(true);
        postFormBuilder.addParams("show_type", showType + "");
        if (map != null) {
            for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
                postFormBuilder.addParams(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        postFormBuilder.build()
                .execute(new BaseCallback<AnnouncementBean>(AnnouncementBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(AnnouncementBean announcementBean) {
                        if (announcementBean.getErrorCode() == 0) {
                            callBack.onAnnouncementDialogSuccess(announcementBean);
                        } else {
                            callBack.onDataNotAvailable(announcementBean.getErrorCode(), announcementBean.getErrorMessage(), announcementBean.getRequestId());
                        }
                    }
                });
    }

    @Override
    public void loadDomainData(final Contract.GetDomainDataCallBack callBack) {
        // The native call receives header names and values as two parallel arrays, which must pair
        // by index. The map is fully filled before the task is queued and never changed
        // afterwards. ConcurrentHashMap does not keep insertion order, so the headers are not sent
        // in the order they are put.
        ConcurrentHashMap<String, String> header = new ConcurrentHashMap<>();
        // 设置请求的header
        header.put("Accept-Charset", "utf-8");
        header.put("Accept-Encoding", "utf-8");
        header.put("Accept", "utf-8");
        header.put("Content-Type", "application/x-www-form-urlencoded");
        header.put("HTTP-TRANSCODE-VERSION", "v1");

        //防止缓存
        header.put("Cache-Control", "no-cache");
        header.put("Pragma", "no-cache");
        // The same fixed User-Agent string is sent by all four native-request methods in this
        // class.
        header.put("User-Agent", "; JXTW");
        final String params;
        // The built request is never executed. It only yields the plain parameter string the
        // builder assembles, which is then encrypted separately below.
        String decryptParams = TwHttpUtils.getInstance().postV2(false)
                .url(BaseService.API_DOMAIN())
                .setEncrypt(true)
                .build().getTwHttpRequest().getParameters();

        EncryptInterceptor encryptInterceptor = new EncryptInterceptor();
        // Encryption runs on the calling thread before the task is queued, so the background
        // runnable only captures the finished string.
        params = encryptInterceptor.encryptRequest(decryptParams);
        // performPostRequest is a blocking call, so it runs off the calling thread.
        TaskExecutor.getInstance().executeOnBackground(new Runnable() {
            @Override
            public void run() {
                // The returned string is parsed below as JSON with an "http_code" field and a
                // "response" field holding the encrypted body.
                final String resR = HttpNative.performPostRequest(
                        BaseService.API_DOMAIN(),
                        header.keySet().toArray(new String[0]),
                        header.values().toArray(new String[0]),
                        params);
                // Parsing and the callback are moved to the main thread, so every outcome of this
                // method, errors included, is delivered there.
                TaskExecutor.getInstance().executeOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // A null or non-JSON resR makes the JSONObject constructor throw. The
                            // catch below then reports it as code 400.
                            JSONObject jsonObject = new JSONObject(resR);
                            String stateCode = jsonObject.optString("http_code");
                            String response = jsonObject.optString("response");
                            // A "response" of "-1" marks a failed request. It is reported as 400
                            // with a fixed message, whatever "http_code" says.
                            if ("-1".equals(response)) {
                                callBack.onDataNotAvailable(400, "网络请求异常~", "");

                            } else {
                                DecryptInterceptor decryptInterceptor = new DecryptInterceptor();
                                // The body is decrypted before parsing. Both the URL and the full
                                // decrypted JSON are then written to the log.
                                String json = decryptInterceptor.decryptResponse(response);
                                LogUtil.e("url = " + BaseService.API_DOMAIN());
                                LogUtil.e("返回json = " + json);

                                BackupDomainUrlBean backupDomainUrlBean = JsonUtils.fromJson(json, BackupDomainUrlBean.class);

                                if (backupDomainUrlBean == null) {
                                    // The HTTP status string is parsed to an int. If "http_code"
                                    // is absent, optString yields "" and parseInt throws
                                    // NumberFormatException, which the catch turns into a 400
                                    // parse error.
                                    callBack.onDataNotAvailable(Integer.parseInt(stateCode), "BackupDomainUrlBean is null", "");
                                    return;
                                }
                                if (backupDomainUrlBean.getErrorCode() == 0) {
                                    callBack.onLoadDomainDataSuccess(backupDomainUrlBean);
                                } else {
                                    // The domain response's own request id is not used here. An
                                    // empty string is passed instead.
                                    callBack.onDataNotAvailable(backupDomainUrlBean.getErrorCode(), backupDomainUrlBean.getErrorMessage(), "");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Every exception on this path, whether in JSON, decryption or number
                            // parsing, ends up here as code 400 with the exception message
                            // appended.
                            callBack.onDataNotAvailable(400, "数据解析异常~，" + e.getMessage(), "");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadIPV4(final Contract.GetDataJsonCallBack callBack) {
        ConcurrentHashMap<String, String> header = new ConcurrentHashMap<>();
        // 设置请求的header
        header.put("Accept-Charset", "utf-8");
        header.put("Accept-Encoding", "utf-8");
        header.put("Accept", "utf-8");
        header.put("Content-Type", "application/x-www-form-urlencoded");
        header.put("HTTP-TRANSCODE-VERSION", "v1");

        //防止缓存
        header.put("Cache-Control", "no-cache");
        header.put("Pragma", "no-cache");
        header.put("User-Agent", "; JXTW");
        final String params;
        String decryptParams = TwHttpUtils.getInstance().postV2(false)
                .url(BaseService.API_IPV4)
                .setEncrypt(true)
                .build().getTwHttpRequest().getParameters();

        EncryptInterceptor encryptInterceptor = new EncryptInterceptor();
        params = encryptInterceptor.encryptRequest(decryptParams);
        TaskExecutor.getInstance().executeOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike loadDomainData, the native call sits inside the try. An exception
                    // thrown by it is caught below as well.
                    String resR = HttpNative.performPostRequest(BaseService.API_IPV4,
                            header.keySet().toArray(new String[0]),
                            header.values().toArray(new String[0]), params);


                    JSONObject jsonObject = new JSONObject(resR);
                    String response = jsonObject.optString("response");
                    // Rejects the "-1" failure marker and any reply of 500 characters or more. For
                    // example, a 13-character address string passes, while a 600-character HTML
                    // error page is reported as 400 "error".
                    if ("-1".equals(response) || response.length() >= 500) {

                        callBack.onDataNotAvailable(400, "error", "");
                    } else {
                        callBack.onSuccess(response);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void loadIPV6(final Contract.GetDataJsonCallBack callBack) {
        ConcurrentHashMap<String, String> header = new ConcurrentHashMap<>();
        // 设置请求的header
        header.put("Accept-Charset", "utf-8");
        header.put("Accept-Encoding", "utf-8");
        header.put("Accept", "utf-8");
        header.put("Content-Type", "application/x-www-form-urlencoded");
        header.put("HTTP-TRANSCODE-VERSION", "v1");

        //防止缓存
        header.put("Cache-Control", "no-cache");
        header.put("Pragma", "no-cache");
        header.put("User-Agent", "; JXTW");
        final String params;
        String decryptParams = TwHttpUtils.getInstance().postV2(false)
                .url(BaseService.API_IPV6)
                .setEncrypt(true)
                .build().getTwHttpRequest().getParameters();

        EncryptInterceptor encryptInterceptor = new EncryptInterceptor();
        params = encryptInterceptor.encryptRequest(decryptParams);
        TaskExecutor.getInstance().executeOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String resR = HttpNative.performPostRequest(BaseService.API_IPV6,
                            header.keySet().toArray(new String[0]),
                            header.values().toArray(new String[0]), params);
                    JSONObject jsonObject = new JSONObject(resR);
                    String response = jsonObject.optString("response");
                    // The length limit keeps oversized bodies, such as an error page, from being
                    // passed on as an address string.
                    if ("-1".equals(response) || response.length() >= 500) {

                        callBack.onDataNotAvailable(400, "error", "");
                    } else {
                        callBack.onSuccess(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void loadInitBeforeData(final Contract.GetInitBeforeDataCallBack callBack) {
        ConcurrentHashMap<String, String> header = new ConcurrentHashMap<>();
        // 设置请求的header
        header.put("Accept-Charset", "utf-8");
        header.put("Accept-Encoding", "utf-8");
        header.put("Accept", "utf-8");
        header.put("Content-Type", "application/x-www-form-urlencoded");
        header.put("HTTP-TRANSCODE-VERSION", "v1");

        //防止缓存
        header.put("Cache-Control", "no-cache");
        header.put("Pragma", "no-cache");
        header.put("User-Agent", "; JXTW");
        final String params;
        // The TwHttpRequest is kept in a variable because both its encoded parameters and its
        // params bean are read below.
        TwHttpRequest twHttpRequest= TwHttpUtils.getInstance().postV2(false)
                .url(BaseService.API_INIT_BEFORE())
                .setEncrypt(true)
                .build().getTwHttpRequest();
        String decryptParams = twHttpRequest.getParameters();
        // Stays "" if the params bean is null, lacks "request_id", or holds a non-String value.
        // The surrounding catch swallows the resulting exception.
        String _request_id="";
        try {
            _request_id= (String) twHttpRequest.paramsBean.getParams().get("request_id");
        }catch (Exception ex){
        }

        EncryptInterceptor encryptInterceptor = new EncryptInterceptor();
        params = encryptInterceptor.encryptRequest(decryptParams);
        LogUtil.e("url = "+BaseService.API_INIT_BEFORE());
        // Logs the unencrypted parameter string before it is sent.
        LogUtil.e("原串 = "+decryptParams);
        // A final copy is needed because the nested anonymous runnables can only capture
        // effectively final locals.
        final String request_id=_request_id;
        TaskExecutor.getInstance().executeOnBackground(new Runnable() {
            @Override
            public void run() {
                final String resR = HttpNative.performPostRequest(BaseService.API_INIT_BEFORE(),
                        header.keySet().toArray(new String[0]),
                        header.values().toArray(new String[0]), params);
                TaskExecutor.getInstance().executeOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject jsonObject = new JSONObject(resR);
                            String stateCode = jsonObject.optString("http_code");
                            String response = jsonObject.optString("response");
                            // The address shown in 405 messages is IPV4 when it is set, otherwise
                            // IPV6. For example, with IPV4 "" and IPV6 set, the message shows the
                            // IPV6 value.
                            String ipv="";
                            if(TextUtils.isEmpty(TwBaseInfo.IPV4)){
                                ipv=TwBaseInfo.IPV6;
                            }else{
                                ipv=TwBaseInfo.IPV4;
                            }

                            if ("-1".equals(response)) {
                                // A 405 status gets its own message carrying the chosen address.
                                // Any other status is passed on as its parsed integer code.
                                if("405".equals(stateCode)){
                                    callBack.onDataNotAvailable(405, "网络异常，请联系客服\nipv="+ipv, request_id);
                                }else{
                                    // An empty or non-numeric "http_code" makes parseInt throw.
                                    // The catch below then reports it as 400 with the locally kept
                                    // request id.
                                    callBack.onDataNotAvailable(Integer.parseInt(stateCode), "网络请求异常~", request_id);
                                }

                            } else {
                                DecryptInterceptor decryptInterceptor = new DecryptInterceptor();
                                String json = decryptInterceptor.decryptResponse(response);
                                LogUtil.e("url = "+BaseService.API_INIT_BEFORE());
                                LogUtil.e("返回json = " + json);

                                InitBeforeBean initBeforeBean = JsonUtils.fromJson(json, InitBeforeBean.class);
                                // A body that decrypts but does not map to InitBeforeBean is still
                                // checked for 405 first. Otherwise it is reported as 400 with the
                                // status code in the message.
                                if (initBeforeBean == null) {
                                    if("405".equals(stateCode)){
                                        callBack.onDataNotAvailable(405, "网络异常，请联系客服\nipv="+ipv, request_id);
                                    }else{
                                        callBack.onDataNotAvailable(400, "InitBeforeBean解析异常,stateCode=" + stateCode, request_id);
                                    }

                                    // The return stops execution before the null bean is
                                    // dereferenced by getErrorCode below.
                                    return;
                                }
                                if (initBeforeBean.getErrorCode() == 0) {
                                    callBack.onInitBeforeDataLoad(initBeforeBean);
                                } else {
                                    // A server-reported error uses the request id from the
                                    // response bean, not the locally extracted one.
                                    callBack.onDataNotAvailable(initBeforeBean.getErrorCode(), initBeforeBean.getErrorMessage(), initBeforeBean.getRequestId());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception is reported as 400 tagged with the request id taken
                            // from the outgoing parameters.
                            callBack.onDataNotAvailable(400, "数据解析异常~" + e.getMessage(), request_id);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadInitData(final Contract.GetInitCallBack callBack) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_INIT())
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<InitBean>(InitBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(InitBean initBean) {
                        if (initBean.getErrorCode() == 0) {
                            callBack.onInitSuccess(initBean);
                        } else {
                            callBack.onDataNotAvailable(initBean.getErrorCode() , initBean.getErrorMessage(), initBean.getRequestId());
                        }
                    }

                });
    }

    @Override
    public void loadLoginSwitch(String ch_id, String siteId, final Contract.GetLoginSwitchCallBack callBack) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_LOGIN_SWITCH())
                .setEncrypt(true)
                .addParams("channel_id", ch_id)
                .addParams("site_id", siteId)
                .build()
                .execute(new BaseCallback<SwitchPlatformBean>(SwitchPlatformBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(SwitchPlatformBean switchPlatformBean) {

                        if (switchPlatformBean.getErrorCode() == 0) {
                            callBack.onLoginSwitch(switchPlatformBean);
                        } else {
                            callBack.onDataNotAvailable(switchPlatformBean.getErrorCode(), switchPlatformBean.getErrorMessage(), switchPlatformBean.getRequestId());
                        }
                    }
                });
    }

    /**
     * 功能: 获取个人中心配置
     */
    @Override
    public void loadPersonalCenterConfig(final Contract.GetPersonalCenterConfigCallback callback) {
        // Sends no parameters of its own. The result is delivered to the callback argument, which
        // is spelled callback here rather than callBack.
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_PERSONAL_CENTER_CONFIG())
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<PersonalCenterConfig>(PersonalCenterConfig.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(PersonalCenterConfig dataBean) {
                        if (dataBean.getErrorCode() == 0) {
                            callback.onPersonalCenterConfigSuccess(dataBean);
                        } else {
                            callback.onDataNotAvailable(dataBean.getErrorCode(), dataBean.getErrorMessage(), dataBean.getRequestId());
                        }
                    }
                });
    }

    @Override
    public void loadRechargeRecord(String username, String uid, String appId, String startTime, String endTime, final Contract.GetRechargeRecordCallBack callBack) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_RECHARGE_RECORD())
                .setEncrypt(true)
                .addParams("user_name", username)
                .addParams("uid", uid)
                .addParams("game_ids", appId)
                .addParams("start_time", startTime)
                .addParams("end_time", endTime)
                .build()
                .execute(new BaseCallback<PayRecordBean>(PayRecordBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(PayRecordBean payRecordBean) {
                        if (payRecordBean.getErrorCode() == 0) {
                            callBack.onRechargeRecordLoad(payRecordBean);
                        } else {
                            callBack.onDataNotAvailable(payRecordBean.getErrorCode(), payRecordBean.getErrorMessage(), payRecordBean.getRequestId());
                        }
                    }
                });
    }

    @Override
    public void loadUpdateData(final Contract.GetUpdateDataCallBack callBack) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_UPDATE())
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<VersionUpdateBean>(VersionUpdateBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(VersionUpdateBean versionUpdateBean) {
                        if (versionUpdateBean.getErrorCode() == 0) {
                            callBack.onUpdateDataSuccess(versionUpdateBean);
                        } else {
                            callBack.onDataNotAvailable(versionUpdateBean.getErrorCode(), versionUpdateBean.getErrorMessage(), versionUpdateBean.getRequestId());
                        }
                    }

                });
    }

    @Override
    public void loadVipInfo(final Contract.GetVipInfoCallBack callBack) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_VIP_INFO())
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<VipInfoBean>(VipInfoBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(VipInfoBean vipInfoBean) {
                        if (vipInfoBean.getErrorCode() == 0) {
                            callBack.onVipInfoSuccess(vipInfoBean);
                        } else {
                            callBack.onDataNotAvailable(vipInfoBean.getErrorCode(), vipInfoBean.getErrorMessage(), vipInfoBean.getRequestId());
                        }
                    }

                });
    }

    @Override
    public void loadVipRights(final Contract.GetVipRightsCallBack callBack) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_VIP_RIGHTS())
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<VipRightsBean>(VipRightsBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(VipRightsBean vipRightsBean) {
                        if (vipRightsBean.getErrorCode() == 0) {
                            callBack.onVipRights(vipRightsBean);
                        } else {
                            callBack.onDataNotAvailable(vipRightsBean.getErrorCode(), vipRightsBean.getErrorMessage(), vipRightsBean.getRequestId());
                        }
                    }

                });
    }

    @Override
    public void reportInstall(final Contract.GetInstallCallBack callBack) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_INSTALL())
                .setEncrypt(true)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg,String url,String params) {
                callBack.onDataNotAvailable(ret,msg,requestId);
            }

            @Override
            public void onNext(BaseDataV2 dataBean) {
                if(dataBean.getErrorCode() == 0){
                    callBack.onInstallSuccess(dataBean);
                }else{
                    callBack.onDataNotAvailable(dataBean.getErrorCode(), dataBean.getErrorMessage(),dataBean.getRequestId());
                }
            }
        });
    }

    @Override
    public void reportSimulator(final Contract.GetSimulatorCallBack callBack) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_SIMULATOR())
                .setEncrypt(true)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int code, String msg,String url,String params) {
                callBack.onDataNotAvailable(code,msg,requestId);
            }

            @Override
            public void onNext(BaseDataV2 dataBean) {
                if(dataBean.getErrorCode() == 0){
                    callBack.onReportSuccess(dataBean);
                }else{
                    callBack.onDataNotAvailable(dataBean.getErrorCode(), dataBean.getErrorMessage(),dataBean.getRequestId());
                }
            }
        });

    }

    @Override
    public void roleReport(String userid, String username, TWUserExtraData extraData, final Contract.GetDataCommonCallBack callBack) {

        // Numeric fields are turned into strings by appending "", e.g. a role gender of 1 becomes
        // "1". A null server platform is sent as "", while the other string fields are passed as
        // they are.
        PostFormV2Builder postFormBuilder = TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_ROLE_REPORT())
                .setEncrypt(true)
                .addParams("data_type", extraData.getDataType() + "")
                .addParams("server_plat", extraData.getServerPlatform() == null ? "" : extraData.getServerPlatform())
                .addParams("server_id", extraData.getServerID())
                .addParams("server_name", extraData.getServerName())
                .addParams("role_id", extraData.getRoleID())
                .addParams("role_name", extraData.getRoleName())
                .addParams("role_career", extraData.getProfession())
                .addParams("role_sex", extraData.getRoleGender() + "")
                .addParams("role_level", extraData.getRoleLevel())
                .addParams("role_create_time", extraData.getRoleCreateTime() + "")
                .addParams("fight", extraData.getPower() + "")
                .addParams("vip_level", extraData.getVip() + "")
                .addParams("money_num", extraData.getMoneyNum())

                .addParams("user_id", userid)
                .addParams("user_name", username)
                .addParams("event_type", extraData.getEventType());
                // TextUtils.isEmpty treats both null and "" as empty, so additional_parameters is
                // added only when it has content.
                if (!TextUtils.isEmpty(extraData.getAdditionalParameters())) {
                    try {
                        postFormBuilder
                                .addParams("additional_parameters", extraData.getAdditionalParameters());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The request is executed without a response handler, so its outcome is not
                // inspected in this method.
                postFormBuilder.build()
                .execute();


    }

    @Override
    public void sendVerifyCode(String username, String type, HashMap<String, String> map, final Contract.GetDataCommonCallBack callBack) {
        PostFormV2Builder postFormBuilder = TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_SEND_SMS_CODE())
                .setEncrypt(true)
                .addParams("username", username)
                .addParams("type", type);
        if (map != null) {
            for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
                postFormBuilder.addParams(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        postFormBuilder.build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg,String url,String params) {
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(BaseDataV2 dataBean) {
                        if (dataBean.getErrorCode() == 0) {
                            callBack.onSuccess(dataBean);
                        } else {
                            callBack.onDataNotAvailable(dataBean.getErrorCode(), dataBean.getErrorMessage(), dataBean.getRequestId());
                        }
                    }
                });
    }

    @Override
    public void uploadCloudBoxSymbol(String cl_data, final Contract.CloudBoxSymbolBack callBack) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.CLOSE_BOX_SYMBOL)
                .setEncrypt(true)
                .addParams("cl_data", cl_data)
                .build()
                .execute(new BaseCallback<BoxSymbolBean>(BoxSymbolBean.class) {
                    @Override
                    public void onError(int ret, String msg,String url,String params) {
                        callBack.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(BoxSymbolBean vipInfoBean) {
                        if (vipInfoBean.getErrorCode() == 0) {
                            callBack.onSuccess(vipInfoBean);
                        } else {
                            callBack.onDataNotAvailable(vipInfoBean.getErrorCode(), vipInfoBean.getErrorMessage(), vipInfoBean.getRequestId());
                        }
                    }

                });
    }
}
