/*
 * Shows question-and-answer records, one row per record with the question, its time, the answer
 * and its time. Rows reuse a holder kept in the view tag. Each bind first blanks all four fields
 * and then fills only the non-empty ones, rendering question and answer as HTML. setList swaps the
 * backing list without notifying the list view.
 */
package com.norralia.gamesdk.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralia.gamesdk.entity.InterlocutionRecord;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.StringUtil;

import java.util.List;

public class InterlocutionRecordAdapter extends BaseAdapter{
	List<InterlocutionRecord> interlocutionRecords;
	Context mContext;
	LayoutInflater mInflater;
	
	public InterlocutionRecordAdapter(Context context,List<InterlocutionRecord> records){
		this.mContext=context;
		mInflater=LayoutInflater.from(context);
		// The list must not be null, because getCount calls size on it directly.
		this.interlocutionRecords=records;
	}
	
	public void setList(List<InterlocutionRecord> list){
		// The adapter does not notify itself, so the caller must call notifyDataSetChanged after
		// this.
		this.interlocutionRecords=list;
	}

	@Override
	public int getCount() {
		return interlocutionRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return interlocutionRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hhoder;
		if(convertView==null){
			convertView=mInflater.inflate(RHelper.getLayoutResIDByName(mContext, "ppgame_sdk_item_interlocution_record"), null);
			hhoder=new ViewHoder();
			hhoder.question_text=(TextView) convertView.findViewById(RHelper.getIdResIDByName(mContext, "ppgame_sdk_question_text"));
			hhoder.question_date_text=(TextView) convertView.findViewById(RHelper.getIdResIDByName(mContext, "ppgame_sdk_question_date_text"));
			hhoder.answer_text=(TextView) convertView.findViewById(RHelper.getIdResIDByName(mContext, "ppgame_sdk_answer_text"));
			hhoder.answer_date_text=(TextView) convertView.findViewById(RHelper.getIdResIDByName(mContext, "ppgame_sdk_answer_date_text"));
			convertView.setTag(hhoder);
		}else {
			hhoder=(ViewHoder) convertView.getTag();
		}
		
		InterlocutionRecord interlocutionRecord=interlocutionRecords.get(position);
		
		// A recycled row still holds the previous record's text. Without these resets, a record
		// with no answer yet would show the answer of whichever row last used the view.
		hhoder.question_text.setText("");
		hhoder.question_date_text.setText("");
		hhoder.answer_text.setText("");
		hhoder.answer_date_text.setText("");
		// A null record shows as a blank row.
		if(interlocutionRecord!=null){
			String question=interlocutionRecord.getQuestion();
			if(!StringUtil.isEmpty(question)){
				// The question and answer are parsed as HTML, while the times stay plain text.
				hhoder.question_text.setText(Html.fromHtml(question));
			}
			
			String qTime=interlocutionRecord.getqTime();
			if(!StringUtil.isEmpty(qTime)){
				hhoder.question_date_text.setText(qTime);
			}
			
			String answer=interlocutionRecord.getAnswer();
			if(!StringUtil.isEmpty(answer)){
				hhoder.answer_text.setText(Html.fromHtml(answer));
			}
			
			String aTime=interlocutionRecord.getaTime();
			if(!StringUtil.isEmpty(aTime)){
				hhoder.answer_date_text.setText(aTime);
			}
		}
		
		
		return convertView;
	}
	
	class ViewHoder{
		/**问题正文*/
		TextView question_text;
		/**问题创建时间*/
		TextView question_date_text;
		/**回复正文*/
		TextView answer_text;
		/**回复时间*/
		TextView answer_date_text;
	}
	
}
