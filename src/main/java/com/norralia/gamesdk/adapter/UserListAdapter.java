/*
 * Supplies a list of user-name strings to an AdapterView, inflating a named layout for each row
 * and sizing the row's views from the screen's DisplayMetrics. getView inflates a row only when no
 * recycled view is offered. On that path ItemLayoutModel resizes the row container, an icon button
 * and the name text through ScreenUtils, and the name TextView is cached in a ViewHelper stored as
 * the view's tag. Recycled rows skip the sizing and only rebind the text. getCount and getItem
 * read the backing list directly, so it must be non-null before the adapter is queried.
 */
package com.norralia.gamesdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.ScreenUtils;
import com.norralia.gamesdk.view.ViewSize;

import java.util.List;

public class UserListAdapter  extends BaseAdapter{

	/**
	 * Backing list shared by getCount, getItem and getView; a null list makes getCount throw a
	 * NullPointerException.
	 */
	List<String> userNameList = null;
	LayoutInflater mInflater; 
	Activity mContext;

	DisplayMetrics displayMetrics; 
	float height;
	/**
	 * Only swaps the reference and notifies no observers, so an attached list view keeps showing
	 * old rows until the adapter is told the data changed.
	 */
	public void setUserNameList(List<String> userNameList) {
		this.userNameList = userNameList;
	}

	/**
	 * Row ids are simply positions, so they are not stable when the list is replaced.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Per-row holder kept as the view's tag so recycled rows avoid repeated findViewById lookups.
	 */
	class ViewHelper {
		TextView userNameTextView;
	}
	public UserListAdapter(Context context,List<String> userNameList,DisplayMetrics displayMetrics,final float height){
		// The context must be an Activity, since it is cast here; any other Context throws
		// ClassCastException.
		mContext = (Activity)context;
		mInflater = LayoutInflater.from(mContext);
		this.userNameList = userNameList;

		this.displayMetrics = displayMetrics;
		this.height = height;
	}
	@Override
	public int getCount() {
		return userNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return userNameList.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHelper viewHelper = null;
		RelativeLayout parentLayout=null;
		// Only a freshly inflated row is sized and tagged; a recycled convertView already carries
		// its ViewHelper and its sizes.
		if (convertView == null) {
			viewHelper = new ViewHelper();
			convertView = mInflater.inflate(
					RHelper.getLayoutResIDByName(mContext, "ppgame_sdk_layout_user_list_item"),
					null);
			parentLayout = (RelativeLayout)convertView.findViewById(RHelper.getIdResIDByName(mContext, "parent_relative"));
			float mgTop = 15;
			parentLayout.getLayoutParams().height=(int) mgTop;
			viewHelper.userNameTextView = (TextView) convertView
					.findViewById(RHelper.getIdResIDByName(mContext, "tv_userName"));
			// sizes the item's views as a side effect
			new ItemLayoutModel(mContext,parentLayout,displayMetrics,convertView);
			convertView.setTag(viewHelper);
		} else {
			viewHelper = (ViewHelper) convertView.getTag();
		}
		final String userName = userNameList.get(position);
		// A null entry leaves whatever text the recycled row last showed.
		if (userName != null) {
			viewHelper.userNameTextView.setText(userName);
		}
		return convertView;
	}

	/**
	 * All work happens in the constructor: view must carry RelativeLayout.LayoutParams, which are
	 * set to widthPixels scaled by 500/ViewSize.W and heightPixels scaled by 59/ViewSize.H, and
	 * that size is then handed to ScreenUtils.reset for the icon and the name text, whose text
	 * size is set from 28.
	 */
	class ItemLayoutModel{
		public ItemLayoutModel(Context context,View view,DisplayMetrics displayMetrics,View parentView){
			Activity mContext = (Activity)context;
			float rate = 500.0F/ViewSize.W;
			float rate2 = 59.0F/ ViewSize.H;
			RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) view
					.getLayoutParams();

			// The int cast truncates the scaled pixel size toward zero.
			localLayoutParams.width = (int) (UserListAdapter.this.displayMetrics.widthPixels * rate);
			localLayoutParams.height = (int) (UserListAdapter.this.displayMetrics.heightPixels * rate2);
			
			int userLayoutWidth = localLayoutParams.width;
			int userLayoutHeight = localLayoutParams.height;
			Button iconImageView = (Button) parentView.findViewById(RHelper.getIdResIDByName(mContext, "view_userlist_icon"));
			ScreenUtils screenUtils = new ScreenUtils();
			screenUtils.reset(
					UserListAdapter.this.displayMetrics,
					iconImageView, 
					38, 
					38, 
					userLayoutWidth, 
					userLayoutHeight, 
					60,
					166,
					550, 
					588);
			TextView userNameTextView = (TextView) parentView.findViewById(RHelper.getIdResIDByName(mContext, "tv_userName"));
			screenUtils.reset(
					UserListAdapter.this.displayMetrics,
					userNameTextView, 
					360,
					59,
					userLayoutWidth, 
					userLayoutHeight,
					90, 
					0,
					550, 
					588);
			screenUtils.resetTextSize(mContext, UserListAdapter.this.displayMetrics, userNameTextView, 28);
		}
	}

}
