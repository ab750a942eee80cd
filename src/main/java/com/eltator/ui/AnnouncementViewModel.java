/*
 * Loads the announcement list for AnnouncementFragment through BusinessRepository and pushes the
 * result into the fragment, switching its loading indicator on before the request and off when a
 * reply arrives. Both callbacks check isActive first, so a fragment destroyed while the request
 * was in flight is not touched.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.AnnouncementListBean;

public class AnnouncementViewModel extends AbsViewModel<AnnouncementFragment> {
    public AnnouncementViewModel(AnnouncementFragment announcementFragment) {
        super(announcementFragment);
    }

    public void loadAnnouncements() {
        view.get().setLoadingIndicator(true); // 开始加载数据，显示加载中
        BusinessRepository.provide().loadAnnouncement(1, 50, new Contract.GetAnnouncementListCallback() {
            @Override
            public void onAnnouncementListLoad(AnnouncementListBean bean) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false); // 隐藏加载提示
                    view.get().showAnnouncements(bean); // 显示公告内容
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String message, String requestId) {
                if (isActive()) {
                    // 处理无数据情况
                    view.get().setLoadingIndicator(false);
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        return view.get() != null && !view.get().isDestroyed();
    }
}
