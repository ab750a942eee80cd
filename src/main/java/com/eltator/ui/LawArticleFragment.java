/*
 * Lists keyword links from the SDK's pre-init data, and a tap on one opens its URL in
 * TwCommonWebActivity; the back arrow pops the fragment. onCreateView must find lawList before
 * calling showKeywords, since showKeywords sets that list's adapter and click listener.
 */
package com.eltator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class LawArticleFragment extends AbsFragmentController implements View.OnClickListener {
    public ImageView backImage;
    public ListView lawList;
    public KeywordAdapter adapter;

    public void showKeywords() {
        InitBeforeBean initBeforeBean = TwConnectSDK.getInstance().getInitBeforeBean();
        // Each level of the pre-init data may be null; if any level is, no adapter is set and the
        // list stays empty.
        if (initBeforeBean != null) {
            if (initBeforeBean.getData() != null) {
                if (initBeforeBean.getData().getUserOnceDetail() != null) {
                    // The click listener captures keywords, so a tap at position p opens
                    // keywords.get(p); the list has no header views, so positions match list
                    // indexes.
                    List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keywords = initBeforeBean.getData().getUserOnceDetail().getKeyword();
                    adapter = new KeywordAdapter(getActivity(), keywords);
                    lawList.setAdapter(adapter);
                    lawList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword keyword = keywords.get(position);
                            // The URL travels to the web activity as the "url" intent extra.
                            getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", keyword.getUrl()));
                        }
                    });
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v == backImage) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_law_article"), container, false);
        lawList = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_list_view"));
        backImage = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        backImage.setOnClickListener(this);
        showKeywords();
        return view;
    }

    @Override
    public AbsViewModel provide() {
        return null;
    }
}
