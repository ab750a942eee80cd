/*
 * Declares the asynchronous business requests, such as role and install reports, init and update
 * data, announcements, VIP data and phone verification. Each method returns nothing and delivers
 * its outcome through a callback type nested in this package's Contract class, so results arrive
 * only through those callbacks.
 */
package com.eltator.gamesdk.data.source.business;

import com.eltator.game.sdk.TWUserExtraData;

import java.util.HashMap;
import java.util.Map;

public interface BusinessDataSource {

    void roleReport(String roleId, String appId, TWUserExtraData twUserExtraData, Contract.GetDataCommonCallBack getDataCommonCallBack);

    void reportSimulator(Contract.GetSimulatorCallBack getSimulatorCallBack);

    void reportInstall(Contract.GetInstallCallBack getInstallCallBack);

    void loadUpdateData(Contract.GetUpdateDataCallBack getUpdateDataCallBack);

    void loadInitData(Contract.GetInitCallBack getInitCallBack);

    void loadInitBeforeData(Contract.GetInitBeforeDataCallBack getInitBeforeDataCallBack);

    /**
     * The IPv4 and IPv6 lookups share the GetDataJsonCallBack type, so one callback implementation
     * can serve both.
     */
    void loadIPV4(Contract.GetDataJsonCallBack getDataJsonCallBack);

    void loadIPV6(Contract.GetDataJsonCallBack getDataJsonCallBack);

    void loadLoginSwitch(String frontUrl, String appId, Contract.GetLoginSwitchCallBack getLoginSwitchCallBack);

    void loadDomainData(Contract.GetDomainDataCallBack getDomainDataCallBack);

    /**
     * Takes its extra parameters as a general Map, while sendVerifyCode and checkVerifyCode
     * require a HashMap, so callers of those two must pass that concrete type.
     */
    void loadAnnouncementDialog(int messageType, Map<String, String> dataMap
            , Contract.GetAnnouncementDialogCallback getAnnouncementDialogCallback);

    void loadAnnouncement(int page, int count, Contract.GetAnnouncementListCallback getAnnouncementListCallback);

    /**
     * The time bounds are plain Strings; nothing at this level checks or parses their format.
     */
    void loadRechargeRecord(String channelId, String siteId, String userName
            , String startTime, String endTime, Contract.GetRechargeRecordCallBack getRechargeRecordCallBack);

    void loadVipInfo(Contract.GetVipInfoCallBack getVipInfoCallBack);

    void loadPersonalCenterConfig(Contract.GetPersonalCenterConfigCallback getPersonalCenterConfigCallback);

    void loadVipRights(Contract.GetVipRightsCallBack getVipRightsCallBack);

    void checkRequestBindPhone(String isAfterChangePwd, String activeId, Contract.GetBindPhoneCallBack getBindPhoneCallBack);

    void sendVerifyCode(String codeActive, String phone, HashMap<String, String> dataMap, Contract.GetDataCommonCallBack getDataCommonCallBack);

    void checkVerifyCode(String codeActive, String phone, HashMap<String, String> dataMap, Contract.GetDataCommonCallBack getDataCommonCallBack);

    void uploadCloudBoxSymbol(String symbol, Contract.CloudBoxSymbolBack callBack);
}
