/*
 * Binds recommended games to rows of the floating window's game center list. Each row is inflated
 * once, its views are sized with LayoutUtil from values read through ResoureUtils, and the views
 * are cached in a holder for reuse. Every bind loads the icon through ImageLoader and wires the
 * download button to queue a DownloadManager mission. When that mission finishes, a new thread
 * reports the game's alias through one GameManager that all rows share.
 */
package com.norralia.gamesdk.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.p2y9y.downloadmanager.bean.Game;
import com.p2y9y.downloadmanager.callback.DownloadedCallBack;
import com.p2y9y.downloadmanager.manager.DownloadManager;
import com.p2y9y.downloadmanager.util.ToastUtil;
import com.norralia.gamesdk.drawableCache.ImageLoader;
import com.norralia.gamesdk.entity.RecommendGame;
import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.manager.GameManager;
import com.norralia.gamesdk.util.CheckNetUtils;
import com.norralia.gamesdk.util.LayoutUtil;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.ResoureUtils;

import java.util.ArrayList;

/**
 * 悬浮窗-游戏中心游戏列表适配器
 *
 */
public class FloatGameCenterAdapter extends BaseAdapter {
	Context mContext;
	ImageLoader mImageLoader;
	ArrayList<RecommendGame> mGameArrayLists;
	DisplayMetrics dm;
	
	/**
	 * Created on the first finished download and then reused by every later one.
	 */
	GameManager _mGameManager;
	public FloatGameCenterAdapter(final ArrayList<RecommendGame> list, Context c,
			DisplayMetrics dm) {
		mGameArrayLists = list;
		mContext = c;
		mImageLoader = new ImageLoader(c);
		this.dm = dm;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return mGameArrayLists == null ? 0 : mGameArrayLists.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns the boxed Integer 0, not null.
		return mGameArrayLists == null ? 0 : mGameArrayLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;
		View view = null;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			view = LayoutInflater.from(mContext)
					.inflate(RHelper.getLayoutResIDByName(mContext, "ppgame_sdk_item_game_list"), null);
			viewHodler.iconImageView = (ImageView) view.findViewById(RHelper
					.getIdResIDByName(mContext, "game_list_icon"));
			// Sizing happens only here, when a row is first inflated, so recycled rows keep the
			// layout already applied.
			LayoutUtil.resetViewByRelativeParent(viewHodler.iconImageView, new Size(150, 150,
					0, getViewSize("ITEM_ICON_L")	, 0, 0), dm, true);
			
			
			viewHodler.nameTextView = (TextView) view.findViewById(RHelper
					.getIdResIDByName(mContext, "game_list_name"));
			LayoutUtil.resetTextByRelativeParent(viewHodler.nameTextView, mContext, null, 42, dm);
			viewHodler.goodRatingBar = (RatingBar) view.findViewById(RHelper
					.getIdResIDByName(mContext, "game_list_good"));
			
			viewHodler.downloadTotalTextView = (TextView) view
					.findViewById(RHelper.getIdResIDByName(mContext,
							"game_list_download_total"));
			LayoutUtil.resetText(viewHodler.downloadTotalTextView, mContext, null, 30, dm);
			
			viewHodler.sizeTextView = (TextView) view.findViewById(RHelper
					.getIdResIDByName(mContext, "game_list_size"));
			LayoutUtil.resetText(viewHodler.sizeTextView, mContext, null, 30, dm);
			
			viewHodler.downloadButton = (Button) view
					.findViewById(RHelper.getIdResIDByName(mContext,
							"game_list_download"));
			LayoutUtil.resetButtonSizeByRelativeParent(viewHodler.downloadButton, mContext,new Size(
					getViewSize("DOWNLOAD_BUTTON_W"),getViewSize("DOWNLOAD_BUTTON_H"), 0, 0, getViewSize("DOWNLOAD_BUTTON_R"), 0)	, 34, dm);
			
			// The holder is stored in the tag, so a recycled convertView skips both the id lookups
			// and the resizing.
			view.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
			view = convertView;
		}

		// Called only for positions below getCount, which is 0 when the list is null, so a null
		// list never reaches get.
		final RecommendGame currentItem = mGameArrayLists.get(position);
		mImageLoader.DisplayImage(currentItem.icon, viewHodler.iconImageView);
		viewHodler.nameTextView.setText(currentItem.name);
		viewHodler.downloadTotalTextView.setText(mContext.getString(RHelper
				.getStringResIDByName(mContext,
						"ppgame_sdk_game_item_download_total"),
				currentItem.download_total));
		viewHodler.sizeTextView.setText(mContext.getString(RHelper
				.getStringResIDByName(mContext, "ppgame_sdk_game_item_gamesize"),
				currentItem.size));
		viewHodler.goodRatingBar.setRating(currentItem.star);
		// The listener is replaced on every bind, so a recycled row always downloads the game now
		// at its position, captured here as currentItem.
		viewHodler.downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				// When offline, the user sees a toast and no mission is queued.
				if (!CheckNetUtils.isNetworkConnected(mContext)) {
					ToastUtil.showToast(mContext, "网络异常，请检查网络");
					return;
				}
				if (currentItem != null) {
					// Only alias, link, name and icon are copied into the download Game.
					Game game = new Game();
					game.setAlias(currentItem.alias);
					game.setLink(currentItem.link);
					game.setName(currentItem.name);
					game.setIcon(currentItem.icon);
					DownloadManager.addDownloadMission(mContext, game, new DownloadedCallBack() {
						
						@Override
						public void downloadFinishCallBack(final String alias) {
							// The record is submitted on a new thread, so the callback returns
							// without waiting for it.
							new Thread(){
								
								@Override
								public void run() {
									if(_mGameManager==null){
										_mGameManager = new GameManager(mContext, null);
									}
									_mGameManager.submitDownloadRecord(alias);
									super.run();
								}
							}.start();
						}
					});
				}
			}
		});

		return view;
	}

	class ViewHodler {
		ImageView iconImageView;
		TextView nameTextView;
		Button downloadButton;
		TextView downloadTotalTextView;
		TextView sizeTextView;
		RatingBar goodRatingBar;
	}

	/**
	 * Frees the icons cached by this adapter's own ImageLoader; the caller decides when.
	 */
	public void cleanImageCache() {
		mImageLoader.clearCache();
	}
	/**
	 * 获取游戏列表相关初始化值
	 */
	public float getViewSize(String key) {
		// Looks up a named layout value such as "DOWNLOAD_BUTTON_W" for the sizing above.
		return ResoureUtils.getViewSizeFromResoure(mContext, key);
	}
}
