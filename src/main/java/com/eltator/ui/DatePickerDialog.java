/*
 * Presents a year-and-month picker built from two WheelViews, limited so that the current year
 * offers only months up to the current month. initView binds the views and then calls
 * initWheelData. That method seeds both wheels from the "year" and "month" arguments and swaps the
 * month list whenever the year wheel lands on or leaves the last year. OK dismisses and passes
 * both wheels' current items to the DatePickedListener as strings; cancel only dismisses.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.internal.usercenter.view.wheelview.widget.WheelView;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends BaseDialogFragment implements View.OnClickListener{


	private TextView titleCancelText;
	private TextView titleOkText;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private DatePickedListener listener;




	private void initWheelData(){
		Calendar c = Calendar.getInstance();

		/** 根据手机系统当前时间,初始化年,月数据*/
		int yearSys = c.get(Calendar.YEAR);
		int monthSys = c.get(Calendar.MONTH)+1;
		final List<String> years = new ArrayList<String>();
		final List<String> months = new ArrayList<String>();
		final List<String> days = new ArrayList<String>();
		// Ten years ending with the current one: for a current year Y, the list runs from Y-9 to
		// Y.
		for(int i=1; i<=10; i++){
			years.add((yearSys-10+i)+"");
		}
		for(int i=1; i<13; i++){
			months.add(i+"");
		}
		// days holds the strings "1" up to the current month and is used when the current year is
		// selected. In month 5, for example, it holds "1" to "5".
		for(int i=1; i<=monthSys; i++){
			days.add(i+"");
		}
		// The arguments must carry "year" and "month"; with no arguments bundle this line throws.
		Bundle bundle = getArguments();
		String year = bundle.getString("year");
		String month = bundle.getString("month");
		yearWheel.setData(years);
		yearWheel.setDefaultValue(year);
		// The month list is chosen after the year default is applied, so a default on the last
		// year gets the shortened list.
		if(yearWheel.getCurrentPosition()<years.size()-1){
			monthWheel.setData(months);
		}else{
			monthWheel.setData(days);
		}
		monthWheel.setDefaultValue(month);


		yearWheel.setOnWheelChangedListener(new WheelChangeListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onItemSelected(WheelView wheel, int position) {

				/*小于的时候选择的是月份*/
                int savedPosition = monthWheel.getCurrentPosition();
                // The month position is read before the data is swapped and then clamped into the
                // new list. For example, position 10 ("11") with current month 5 becomes position
                // 4 ("5"), while switching back to an earlier year keeps the position.
                if(position==years.size()-1){
                    monthWheel.setData(days);
                    if(savedPosition>(days.size()-1)){
                        monthWheel.setDefaultPosition(days.size()-1);
                    }else{
                        monthWheel.setDefaultPosition(savedPosition);
                    }
                }else{
                    monthWheel.setData(months);
                    monthWheel.setDefaultPosition(savedPosition);
                }
			}

			@Override
			public void onScrollingChanged(WheelView wheel, int state) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel, int offset) {

			}
		});
	}

	/**
	 * 返回月份的WheelView
	 * @param dataPickerDialog
	 * @return
	 */
	public static WheelView getMonthWheel(DatePickerDialog dataPickerDialog){
		return dataPickerDialog.monthWheel;
	}


	public void setOnDatePickedListener(DatePickedListener listener){
		this.listener = listener;
	}

	public interface DatePickedListener{
		void onDatePicked(String year, String month);
	}



	@Override
	public String getLayoutId() {
		return "eltator_dialog_date_picker";
	}

	@Override
	public void initView(View v) {
		titleCancelText = (TextView) v.findViewById(
				TwUtils.addRInfo(getActivity(), "id", "eltator_tv_cancel"));
		titleOkText = (TextView) v.findViewById(
				TwUtils.addRInfo(getActivity(), "id", "eltator_tv_ok"));
		yearWheel = (WheelView) v.findViewById(
				TwUtils.addRInfo(getActivity(), "id", "eltator_wheel_view_year"));
		monthWheel = (WheelView) v.findViewById(
				TwUtils.addRInfo(getActivity(), "id", "eltator_wheel_view_month"));

		titleCancelText.setOnClickListener(this);
		titleOkText.setOnClickListener(this);
		initWheelData();
	}


	@Override
	public void onClick(View v) {
		if(v == titleCancelText){
			dismiss();
		}else if(v == titleOkText){
			dismiss();
			if(listener!=null){
				// Dismisses first, then reports the selection. The casts to String match the
				// string lists loaded in initWheelData.
				listener.onDatePicked((String)yearWheel.getCurrentItem(), (String)monthWheel.getCurrentItem());
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Prefers fixed dimension resources. If a lookup fails (the exception is swallowed) or
		// either value is not positive, sizing falls through to the screen metrics.
		try {
			float widthInDimen = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_date_picker_dialog_width"));
			float heightInDimen = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_date_picker_dialog_height"));
			if (widthInDimen > 0 && heightInDimen > 0) {
				getDialog().getWindow().setLayout((int) widthInDimen, (int) heightInDimen);
				return;
			}
		} catch (Exception e) {

		}

		/***************************以下是无资源文件的处理方式************************************/
		if (getDialog() == null || getDialog().getWindow() == null) {
			return;
		} else if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
			// Fallback size is 90% by 80% of the shorter screen side; a 1080-pixel short side
			// gives 972x864.
			getDialog().getWindow().setLayout((int) (0.9f * displayMetrics.heightPixels), (int) (0.8f * displayMetrics.heightPixels));
		} else {
			getDialog().getWindow().setLayout((int) (0.9f * displayMetrics.widthPixels), (int) (0.8f * displayMetrics.widthPixels));
		}
	}

}
