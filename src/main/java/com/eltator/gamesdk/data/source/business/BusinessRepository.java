/*
 * Acts as the entry point for business requests by forwarding every BusinessDataSource call,
 * unchanged, to a BusinessService built when the repository is constructed. It adds no caching,
 * validation or threading of its own, so arguments, nulls included, and callbacks reach the
 * service exactly as passed. Callers normally obtain it through provide(), which relies on a
 * Singleton helper whose of() method builds the instance.
 */
package com.eltator.gamesdk.data.source.business;

import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.internal.Singleton;

import java.util.HashMap;
import java.util.Map;

public class BusinessRepository implements BusinessDataSource {

    /**
     * Fixed at construction, and every method delegates here, so changing the implementation means
     * changing the constructor.
     */
    private final BusinessDataSource mDataSource;
    /**
     * The constructor is public, so code can create repositories besides the one provide()
     * returns; each such instance makes its own BusinessService.
     */
    public BusinessRepository() {
        super();
        mDataSource = new BusinessService();
    }

    /**
     * Factory handed to the Singleton helper; of() only constructs a repository, and when it is
     * called is left to Singleton.create().
     */
    private static final Singleton<BusinessRepository> singleton = new Singleton<BusinessRepository>() {
        @Override
        public BusinessRepository of() {
            return new BusinessRepository();
        }
    };

    /**
     * Returns whatever singleton.create() yields, built by the of() factory above.
     */
    public static BusinessRepository provide() {
        return singleton.create();
    }

    /**
     * Pure delegation: the four arguments keep their order, and any exception the service throws
     * propagates to the caller.
     */
    @Override
    public void roleReport(String roleId, String appId, TWUserExtraData twUserExtraData, Contract.GetDataCommonCallBack getDataCommonCallBack) {
        mDataSource.roleReport(roleId, appId, twUserExtraData, getDataCommonCallBack);
    }

    @Override
    public void reportSimulator(Contract.GetSimulatorCallBack getSimulatorCallBack) {
        mDataSource.reportSimulator(getSimulatorCallBack);
    }

    @Override
    public void reportInstall(Contract.GetInstallCallBack getInstallCallBack) {
        mDataSource.reportInstall(getInstallCallBack);
    }

    @Override
    public void loadUpdateData(Contract.GetUpdateDataCallBack getUpdateDataCallBack) {
        mDataSource.loadUpdateData(getUpdateDataCallBack);
    }

    @Override
    public void loadInitData(Contract.GetInitCallBack getInitCallBack) {
        mDataSource.loadInitData(getInitCallBack);
    }

    @Override
    public void loadInitBeforeData(Contract.GetInitBeforeDataCallBack getInitBeforeDataCallBack) {
        mDataSource.loadInitBeforeData(getInitBeforeDataCallBack);
    }

    @Override
    public void loadIPV4(Contract.GetDataJsonCallBack getDataJsonCallBack) {
        mDataSource.loadIPV4(getDataJsonCallBack);
    }

    @Override
    public void loadIPV6(Contract.GetDataJsonCallBack getDataJsonCallBack) {
        mDataSource.loadIPV6(getDataJsonCallBack);
    }

    @Override
    public void loadLoginSwitch(String frontUrl, String appId, Contract.GetLoginSwitchCallBack getLoginSwitchCallBack) {
        mDataSource.loadLoginSwitch(frontUrl, appId, getLoginSwitchCallBack);
    }

    @Override
    public void loadDomainData(Contract.GetDomainDataCallBack getDomainDataCallBack) {
        mDataSource.loadDomainData(getDomainDataCallBack);
    }

    @Override
    public void loadAnnouncementDialog(int messageType, Map<String, String> dataMap, Contract.GetAnnouncementDialogCallback getAnnouncementDialogCallback) {
        mDataSource.loadAnnouncementDialog(messageType, dataMap, getAnnouncementDialogCallback);
    }

    @Override
    public void loadAnnouncement(int page, int count, Contract.GetAnnouncementListCallback getAnnouncementListCallback) {
        mDataSource.loadAnnouncement(page, count, getAnnouncementListCallback);
    }

    /**
     * All five filter strings pass straight through in the same order; swapping startTime and
     * endTime here would change the query the service receives.
     */
    @Override
    public void loadRechargeRecord(String channelId, String siteId, String userName
            , String startTime, String endTime, Contract.GetRechargeRecordCallBack getRechargeRecordCallBack) {
        mDataSource.loadRechargeRecord(channelId, siteId, userName, startTime, endTime, getRechargeRecordCallBack);
    }

    @Override
    public void loadVipInfo(Contract.GetVipInfoCallBack getVipInfoCallBack) {
        mDataSource.loadVipInfo(getVipInfoCallBack);
    }

    @Override
    public void loadPersonalCenterConfig(Contract.GetPersonalCenterConfigCallback getPersonalCenterConfigCallback) {
        mDataSource.loadPersonalCenterConfig(getPersonalCenterConfigCallback);
    }

    @Override
    public void loadVipRights(Contract.GetVipRightsCallBack getVipRightsCallBack) {
        mDataSource.loadVipRights(getVipRightsCallBack);
    }

    @Override
    public void checkRequestBindPhone(String isAfterChangePwd, String activeId, Contract.GetBindPhoneCallBack getBindPhoneCallBack) {
        mDataSource.checkRequestBindPhone(isAfterChangePwd, activeId, getBindPhoneCallBack);
    }

    /**
     * Keeps the HashMap parameter type from the interface, so a plain Map cannot be passed through
     * the repository either.
     */
    @Override
    public void sendVerifyCode(String codeActive, String phone, HashMap<String, String> dataMap, Contract.GetDataCommonCallBack getDataCommonCallBack) {
        mDataSource.sendVerifyCode(codeActive, phone, dataMap, getDataCommonCallBack);
    }

    @Override
    public void checkVerifyCode(String codeActive, String phone, HashMap<String, String> dataMap, Contract.GetDataCommonCallBack getDataCommonCallBack) {
        mDataSource.checkVerifyCode(codeActive, phone, dataMap, getDataCommonCallBack);
    }

    /**
     * Like the other methods, it neither checks symbol nor wraps callBack before handing them on.
     */
    @Override
    public void uploadCloudBoxSymbol(String symbol, Contract.CloudBoxSymbolBack callBack) {
        mDataSource.uploadCloudBoxSymbol(symbol,callBack);
    }
}
