/*
 * Static rules screen: inflates its layout and wires only the back arrow, which pops this fragment
 * off the back stack.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.utils.TwUtils;

public class IntegralRuleFragment extends AbsFragmentController implements View.OnClickListener {
    private ImageView backImage;

    @Override
    public void onClick(View v) {
        if (v == backImage) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view ids come from TwUtils.addRInfo given a resource type and a name.
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_integral_rule"), container, false);
        backImage = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));

        backImage.setOnClickListener(this);

        return view;
    }

    @Override
    public AbsViewModel provide() {
        return null;
    }
}
