package com.eltator.gamesdk.data.source.business;

import com.eltator.gamesdk.data.source.DataSourceCallback;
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

public final class Contract {

    public interface GetDataCommonCallBack extends DataSourceCallback {
        void onSuccess(BaseDataV2 data);
    }

    public interface GetDataJsonCallBack extends DataSourceCallback {
        void onSuccess(String json);
    }

    public interface GetSimulatorCallBack extends DataSourceCallback {
        void onReportSuccess(BaseDataV2 data);
    }

    public interface GetInstallCallBack extends DataSourceCallback {
        void onInstallSuccess(BaseDataV2 data);
    }

    public interface GetUpdateDataCallBack extends DataSourceCallback {
        void onUpdateDataSuccess(VersionUpdateBean bean);
    }

    public interface GetInitCallBack extends DataSourceCallback {
        void onInitSuccess(InitBean bean);
    }

    public interface GetInitBeforeDataCallBack extends DataSourceCallback {
        void onInitBeforeDataLoad(InitBeforeBean bean);
    }

    public interface GetLoginSwitchCallBack extends DataSourceCallback {
        void onLoginSwitch(SwitchPlatformBean bean);
    }

    public interface GetDomainDataCallBack extends DataSourceCallback {
        void onLoadDomainDataSuccess(BackupDomainUrlBean bean);
    }

    public interface GetAnnouncementDialogCallback extends DataSourceCallback {
        void onAnnouncementDialogSuccess(AnnouncementBean bean);
    }

    public interface GetAnnouncementListCallback extends DataSourceCallback {
        void onAnnouncementListLoad(AnnouncementListBean bean);
    }

    public interface GetRechargeRecordCallBack extends DataSourceCallback {
        void onRechargeRecordLoad(PayRecordBean bean);
    }

    public interface GetVipInfoCallBack extends DataSourceCallback {
        void onVipInfoSuccess(VipInfoBean bean);
    }

    public interface GetPersonalCenterConfigCallback extends DataSourceCallback {
        void onPersonalCenterConfigSuccess(PersonalCenterConfig config);
    }

    public interface GetVipRightsCallBack extends DataSourceCallback {
        void onVipRights(VipRightsBean bean);
    }

    public interface GetBindPhoneCallBack extends DataSourceCallback {
        void onBindPhoneData(CheckBindPhoneBean bean);
    }

    public interface CloudBoxSymbolBack extends DataSourceCallback {
        void onSuccess(BoxSymbolBean bean);
    }
}
