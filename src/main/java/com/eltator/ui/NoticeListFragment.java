package com.eltator.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.eventbus.event.RedPointShowEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.NoticeBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

/**
 * Notice list; items arrive through NoticeBean events, and a click opens the notice and reports it
 * as read.
 */
public class NoticeListFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private View rootView;
    private final int READ_STATUS = 1;
    private final int UNREAD_STATUS = 0;
    private Context context;
    private String mTitle;
    private ListView listView;
    private CouponAdapter<NoticeBean.DataBean> noticeAdapter;
    private WebView webView;
    private String curUrl;

    private void initListView() {
        // The adapter is set below without a null check, so the layout must contain a view named
        // listView.
        this.listView = ((ListView) this.rootView.findViewById(TwUtils.addRInfo("id", "listView")));
        if (this.listView != null) {
            this.listView.setBackgroundColor(-1);
            this.listView.setCacheColorHint(-1);
            this.listView.setVerticalFadingEdgeEnabled(false);
            this.listView.setHorizontalFadingEdgeEnabled(false);
        }
        this.noticeAdapter = new CouponAdapter<NoticeBean.DataBean>(this.context, TwUtils.addRInfo("layout", "eltator_item_notice")) {
            @Override
            public void convert(final ViewHolder viewHolder, final NoticeBean.DataBean noticeBean, int position, View view) {
                viewHolder.setTextString(TwUtils.addRInfo("id", "eltator_tv_time"), noticeBean.getTdate());
                viewHolder.setTextString(TwUtils.addRInfo("id", "eltator_tv_title"), noticeBean.getTitle());
                // Read flag 0 means unread and 1 read, each with its own text colour; any other
                // value sets no colour.
                if (noticeBean.getRead() == 0) {
                    //读状态
                    Log.i("gamesdk", "第" + position + "条消息未读");
                    viewHolder.setTextColor2(TwUtils.addRInfo("id", "eltator_tv_time"), -26089);
                    viewHolder.setTextColor2(TwUtils.addRInfo("id", "eltator_tv_title"), -26089);
                } else if (noticeBean.getRead() == 1) {
                    Log.i("gamesdk", "第" + position + "条消息已读");
                    viewHolder.setTextColor2(TwUtils.addRInfo("id", "eltator_tv_time"), -10395295);
                    viewHolder.setTextColor2(TwUtils.addRInfo("id", "eltator_tv_title"), -10395295);
                }

            }
        };

        this.listView.setAdapter(this.noticeAdapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The notice page is opened first; the read report below runs independently and
                // does not wait for it.
                final NoticeBean.DataBean dataBean = (NoticeBean.DataBean) adapterView.getAdapter().getItem(position);
                context.startActivity(new Intent(context, TwCommonWebActivity.class).
                        putExtra("url", dataBean.getURL()));

                //客户端上报公告消息已读
                TwHttpUtils.getInstance().postDATAS_URL()
                        .addDo("notice_read")
                        .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                        .addParams("notice_id", dataBean.getNotice_id())
                        .build().execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onNext(BaseData message) {
                        Log.i("gamesdk", "已读消息上报成功 : " + dataBean.getNotice_id());
                        // Clears the red-dot indicator through EventBus, then redraws the list.
                        EventBus.getDefault().post(new RedPointShowEvent("0"));
                        if (noticeAdapter != null) {
                            noticeAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must stay paired with the unregister in onDestroyView; EventBus rejects registering the
        // same subscriber twice.
        EventBus.getDefault().register(this);

        // The root view is kept across view recreation and detached from any old parent first,
        // because a view can have only one parent.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_notice_list"), null);
        }
        ViewGroup parent = ((ViewGroup) this.rootView.getParent());
        if (null != parent) {
            parent.removeView(this.rootView);
        }
        this.initListView();
        // Removed again in onGlobalLayout once the first visible layout has been reported.
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        return this.rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    /**
     * EventBus delivers this on the main thread, so the adapter is updated directly; a null bean
     * is ignored.
     */
    public void onEventMainThread(NoticeBean noticeBean) {
        if (noticeBean != null) {
            noticeAdapter.setData(noticeBean.getData());
        }
    }

    @Override
    public void onGlobalLayout() {
        // While hidden the listener stays registered, so the report waits for the first layout
        // pass with the fragment visible and then fires once.
        if (!this.isVisible()) return;
        LogReportUtils.getDefault().onIntervalReport("500");
        if (this.rootView != null) {
            this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
