/*
 * A spinner-style list of question types, where each row shows a title and a selected state read
 * from a map keyed by position. initMap puts false for every position, and callers mark a choice
 * by reading or replacing that map through getStateMap and setStateMap. A positive height given to
 * the constructor fixes each row's height when it is inflated.
 */
package com.norralia.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralia.gamesdk.entity.QuestionType;
import com.norralia.gamesdk.util.RHelper;

import java.util.HashMap;
import java.util.List;

public class QuestionTypeAdapter extends BaseAdapter{
	List<QuestionType> questionTypes;
	Context mContext;
	LayoutInflater mInflater;
	
	/**
	 * Keys are list positions. getView unboxes each value, so every shown position needs an entry;
	 * a missing key throws NullPointerException.
	 */
	HashMap<Integer, Boolean> selectStateMap;
	
	public QuestionTypeAdapter(Context context,List<QuestionType> list,int height){
		this.mContext=context;
		mInflater=LayoutInflater.from(context);
		this.questionTypes=list;
		this.itemHeight=height;
		// Runs after questionTypes is set, because initMap sizes the map from that list, which
		// must not be null.
		initMap();
	}
	
	/**
	 * Resets every position to unselected. Entries for positions past a shrunken list are dropped,
	 * because the map is rebuilt from scratch.
	 */
	public void initMap(){
		selectStateMap=new HashMap<Integer, Boolean>();
		for(int i=0;i<questionTypes.size();i++){
			selectStateMap.put(i, false);
		}
		
	}
	
	public HashMap<Integer, Boolean> getStateMap(){
		return selectStateMap;
	}

	public void setStateMap(HashMap<Integer, Boolean> map){
		this.selectStateMap=map;
	}
	
	/**
	 * Field initializers run before the constructor body, so this 0 never overwrites the height
	 * the constructor assigns. 0 keeps the layout's own height.
	 */
	int itemHeight=0;
	
	@Override
	public int getCount() {
		return questionTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return questionTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler = null;
		if (convertView == null) {
			convertView = mInflater.inflate(RHelper.getLayoutResIDByName(mContext, "ppgame_sdk_layout_spinner_item"), null);
			mViewHodler = new ViewHodler();
			mViewHodler.mSponnerItemText = (TextView) convertView.findViewById(RHelper.getIdResIDByName(mContext, "ppgame_sdk_spinner_text"));
			if(itemHeight>0){
				ViewGroup.LayoutParams params=mViewHodler.mSponnerItemText.getLayoutParams();
				// Edits the TextView's existing LayoutParams in place. Since this happens only at
				// inflate, recycled rows keep the height.
				params.height=itemHeight;
			}
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}

		QuestionType questionType = questionTypes.get(position);
		if (questionType != null) {
			String title = questionType.title;
			
			if (title != null && !("".equals(title))) {
				mViewHodler.mSponnerItemText.setText(title);
				
			}
			// Both branches set the state so a recycled row never keeps a previous row's
			// selection.
			if(selectStateMap.get(position)){
				mViewHodler.mSponnerItemText.setSelected(true);
			}else {
				mViewHodler.mSponnerItemText.setSelected(false);
			}
		}
		return convertView;
	}

	class ViewHodler {
		TextView mSponnerItemText;
	}
	
}
