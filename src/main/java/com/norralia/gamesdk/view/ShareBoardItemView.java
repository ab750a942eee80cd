/*
 * A share-board cell that inflates an icon-and-name layout into itself and sizes its root to a
 * quarter of the design width. Callers then fill in the icon and the name from resource IDs.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.util.LayoutUtil;
import com.norralia.gamesdk.util.RHelper;

public class ShareBoardItemView extends RelativeLayout {
	ImageView mPlatformIcon;
	TextView mPlatFormName;
	Context mContext;

	public ShareBoardItemView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ShareBoardItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Runs from both constructors after mContext is set, since every lookup here needs it. Views
	 * are found through RHelper by resource name, and the root is resized by LayoutUtil with
	 * ViewSize.W / 4 as width and 0 as height.
	 */
	private void init() {
		LayoutInflater.from(mContext).inflate(
				RHelper.getLayoutResIDByName(mContext,
						"ppgame_sdk_view_share_board_item"), this);
		RelativeLayout parent = (RelativeLayout) findViewById(RHelper
				.getIdResIDByName(mContext, "ppgame_sdk_shareboard_relative"));
		mPlatformIcon = (ImageView) findViewById(RHelper.getIdResIDByName(
				mContext, "ppgame_sdk_shareboard_image"));
		mPlatFormName = (TextView) findViewById(RHelper.getIdResIDByName(
				mContext, "ppgame_sdk_shareboard_pltform_name"));
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

		Size parentSize = new Size(ViewSize.W / 4.0f, 0);
		LayoutUtil.resetViewByRelativeParent(parent, parentSize, dm, false);
	}

	/**
	 * Usable right after construction, because init has already bound both views.
	 */
	public void setPlatformIcon(int resID) {
		mPlatformIcon.setImageResource(resID);
	}

	public void setPlatformName(int resID) {
		mPlatFormName.setText(resID);
	}
}
