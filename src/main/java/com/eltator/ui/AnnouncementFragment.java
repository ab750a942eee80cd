/*
 * Shows a list of announcements in a fragment whose view model comes from provide(). onCreateView
 * builds the view and wires the list through initListView only once, then asks the view model to
 * load data each time it runs. Loaded data returns through showAnnouncements, which fills the
 * adapter and shows or hides the empty-state text. Tapping a row swaps the fragment's parent
 * container for a ChildPageWebViewFragment and adds that change to the back stack, so pressing
 * back returns to the list.
 */
package com.eltator.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.net.model.AnnouncementListBean;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 公告界面
 */
public class AnnouncementFragment extends AbsFragmentController<AnnouncementViewModel> {


    /**
     * Public tag for callers that look this fragment up or log it; nothing in this class reads it.
     */
    public static final String TAG = "AnnouncementFragment";

    private TextView noDataTips;
    private ListView listView;
    /**
     * Created in initListView and filled later by showAnnouncements, so the view must be built
     * before data arrives.
     */
    private CouponAdapter<AnnouncementListBean.Data> adapter;

    private View rootView;

    /**
     * Must run after listView has been found in onCreateView, because it configures that view and
     * creates the adapter that showAnnouncements writes into.
     */
    private void initListView() {
        adapter = new CouponAdapter<AnnouncementListBean.Data>(getActivity(),
                TwUtils.addRInfo(getActivity(),"layout", "eltator_list_item_announcement")) {
            @Override
            public void convert(ViewHolder holder, AnnouncementListBean.Data data, int position, View convertView) {
                holder.setTextString(TwUtils.addRInfo(getActivity(),"id", "eltator_tv_title"), data.getTitle());
                holder.setTextString(TwUtils.addRInfo(getActivity(),"id", "eltator_tv_date"),data.getPushTime());
            }

        };

        listView.setDivider(new ColorDrawable(Color.parseColor("#2E372D")));
        // Converts 1 dp to pixels for the screen density, so the divider is 1 px at density 1.0
        // and 3 px at density 3.0.
        listView.setDividerHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnnouncementListBean.Data data = (AnnouncementListBean.Data) adapter.getItem(position);
                // The detail page replaces this fragment's parent container, found through its
                // view's parent, so that parent must be a ViewGroup with an id.
                ViewGroup parent1 = (ViewGroup) AnnouncementFragment.this.getView().getParent();
                AbsFragmentController fragment = new ChildPageWebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title","公告详情");
                // A non-empty URL takes priority; inline content is sent only when the URL is
                // empty or null, so the detail page gets exactly one of the two keys.
                if (TextUtils.isEmpty(data.getUrl())){
                    bundle.putString("html_content",data.getContent());
                }else {
                    bundle.putString("url",data.getUrl());
                }
                fragment.setArguments(bundle);
                // Allowing state loss keeps the commit from throwing if the tap is handled after
                // the activity has saved its state.
                getFragmentManager().beginTransaction().replace(parent1.getId(), fragment).addToBackStack("ChildPageWebViewFragment").commitAllowingStateLoss();
            }
        });
    }

    public void showAnnouncements(AnnouncementListBean bean) {
        // Expects a non-null list; an empty list shows the no-data tip and any item hides it.
        adapter.setData(bean.getData());
        if (bean.getData().size() > 0)
            noDataTips.setVisibility(View.GONE);
        else
            noDataTips.setVisibility(View.VISIBLE);
    }

    @Override
    public AnnouncementViewModel provide() {
        return new AnnouncementViewModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept in rootView, so the list and adapter survive when the
        // fragment comes back from the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(TwUtils.addRInfo(getActivity(),"layout", "eltator_fragment_announcement"),container, false);
            listView = (ListView) rootView.findViewById(TwUtils.addRInfo(getActivity(),"id", "eltator_list_view_announcement"));
            noDataTips = (TextView)rootView.findViewById(TwUtils.addRInfo(getActivity(),"id", "eltator_tv_nodata_tips"));
            initListView();
        }

        // Runs on every onCreateView, so the list reloads each time the fragment returns.
        viewModel.loadAnnouncements();
        addViewInflateFinishReport(rootView,new String[]{"465"});
        return rootView;
    }
}
