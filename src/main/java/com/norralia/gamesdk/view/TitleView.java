/*
 * A top bar with a title text and two buttons that each finish the hosting activity. The
 * constructor inflates the bar's layout into itself, resizes the bar, the title text and both
 * buttons through LayoutUtil, then wires the click handlers.
 */
package com.norralia.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.util.LayoutUtil;
import com.norralia.gamesdk.util.RHelper;

/**
 * 顶部操作条组件
 */
public class TitleView extends RelativeLayout {

	public TextView mNameTextView;
	
	public Button mBackButton;
	
	public Button mPreviousButton;
	

	/**
	 * Needs an Activity context, since the context is cast to one and used to finish the activity.
	 * The bar is given a design height of 180, the title a text size of 40, and each button a 65
	 * by 65 design size.
	 */
	public TitleView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		final Activity activity = (Activity) context;
		View view = LayoutInflater.from(context).inflate(
				RHelper.getLayoutResIDByName(getContext(),
						"p7725_sdk_layout_title"), this);
		mNameTextView = (TextView) view.findViewById(RHelper.getIdResIDByName(
				getContext(), "title_text"));
		mBackButton = (Button) view.findViewById(RHelper.getIdResIDByName(
				getContext(), "title_back"));
		mPreviousButton = (Button) view.findViewById(RHelper.getIdResIDByName(
				getContext(), "title_previous"));
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		LayoutUtil.resetViewByRelativeParent(view.findViewById(RHelper
				.getIdResIDByName(activity, "title_parent")), new Size(0, 180), dm,
				false);
		LayoutUtil.resetText(mNameTextView, context, new Size(0, 0), 40, dm);
		LayoutUtil.resetView(mBackButton, new Size(65, 65, 0, 0, 18, 0), dm,
				true);
		LayoutUtil.resetView(mPreviousButton, new Size(65, 65, 0, 18, 0, 0),
				dm, true);
		// Back sets result code 10021 before finishing, while the previous button finishes without
		// setting a result, so the caller receives different results for the two buttons.
		mBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.setResult(10021);
				activity.finish();
			}
		});
		mPreviousButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}
}
