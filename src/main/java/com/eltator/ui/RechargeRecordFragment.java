/*
 * Shows the user's recharge records for one month together with the total paid. On view creation
 * it requests the current month from its first instant to now. Picking another month in
 * DatePickerDialog stores the chosen year and month and requests that month, ending at the start
 * of the next month or at now, whichever is earlier. Times are sent as Unix seconds in string
 * form, and the view model calls back into showRecords or showError, which fill the adapter, empty
 * tip, total and title.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.net.model.PayRecordBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Calendar;

public class RechargeRecordFragment extends AbsFragmentController<RechargeRecordViewModel> implements View.OnClickListener {

    private ImageView backButton;
    private LinearLayout datePickerButton;
    private TextView dateTitleText;
    private TextView totalPriceText;
    private ListView recordListView;
    private TextView emptyTipsView;
    private CouponAdapter<PayRecordBean.Data.Record> recordAdapter;
    /**
     * Year and month as displayed strings, month 1-based; set before each request and read by
     * showRecords to build the title.
     */
    private String year;
    private String month;

    /**
     * Maps a 1-based month to a Calendar month index, so 7 gives 6; 1 and any value outside 2 to
     * 12 fall to the default and give 0.
     */
    private int monthToIndex(int mon) {
        switch (mon) {
            default:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return 7;
            case 9:
                return 8;
            case 10:
                return 9;
            case 11:
                return 10;
            case 12:
                return 11;
        }
    }

    /**
     * Returns midnight on the first of the given 1-based month in the default time zone.
     * Milliseconds are not reset, so callers divide by 1000 to drop them. Month 3 sets
     * Calendar.MONTH to 2.
     */
    private long getMonthStartMillis(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Must run after recordListView is found in onCreateView; each row binds product name, pay
     * time and money prefixed with the yuan sign.
     */
    private void initRecordList() {
        recordAdapter = new CouponAdapter<PayRecordBean.Data.Record>(getActivity(),
                TwUtils.addRInfo(getActivity(), "layout", "eltator_list_item_recharge_record")
        ) {
            @Override
            public void convert(ViewHolder holder, PayRecordBean.Data.Record item, int position, View convertView) {
                holder.setTextString(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_product_name"), item.getProductName());
                holder.setTextString(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_time"), item.getPayTime());
                holder.setTextString(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_price"), "￥" + item.getMoney());
            }
        };
        recordListView.setAdapter(recordAdapter);
        recordListView.setDivider(null);
    }

    private void showDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        Bundle args = new Bundle();
        // The dialog receives the currently shown year and month as its starting arguments.
        args.putString("year", year);
        args.putString("month", month);
        datePickerDialog.setArguments(args);
        datePickerDialog.setOnDatePickedListener(new DatePickerDialog.DatePickedListener() {
            @Override
            public void onDatePicked(String selectedYear, String selectedMonth) {
                year = selectedYear;
                month = selectedMonth;
                // parseInt throws NumberFormatException if the dialog returns a non-numeric
                // string, and nothing here catches it.
                int y = Integer.parseInt(selectedYear);
                int m = Integer.parseInt(selectedMonth);
                Calendar monthCalendar = Calendar.getInstance();
                monthCalendar.set(Calendar.YEAR, y);
                monthCalendar.set(Calendar.MONTH, monthToIndex(m));
                monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
                monthCalendar.set(Calendar.HOUR_OF_DAY, 0);
                monthCalendar.set(Calendar.MINUTE, 0);
                monthCalendar.set(Calendar.SECOND, 0);
                String startTime = monthCalendar.getTimeInMillis() / 1000 + "";
                // Adding one month to the first day gives the first instant of the next month,
                // rolling into the next year after the twelfth month.
                monthCalendar.add(Calendar.MONTH, 1);
                long nextMonthMillis = monthCalendar.getTimeInMillis();
                String endTime;
                // The end is clamped to now: for the current month the query ends at the present
                // second, and for a past month it ends at the start of the following month.
                if (nextMonthMillis > System.currentTimeMillis()) {
                    endTime = System.currentTimeMillis() / 1000 + "";
                } else {
                    endTime = nextMonthMillis / 1000 + "";
                }
                // Reads user name and uid from the static TwBaseInfo session, which must be set by
                // this time.
                viewModel.requestRechargeRecord(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getUid(), TwBaseInfo.gAppId, startTime, endTime);
            }
        });
        datePickerDialog.show(getActivity().getFragmentManager(), "TwDatePickerDialog");
    }

    public void showError(int ret, String message, String requestId) {
        ToastUtils.toastShow(getActivity(), "错误码：" + ret + "  " + message + "[requestId=" + requestId + "]");
    }

    /**
     * Does nothing when data or its record list is null, leaving the previous list, total and
     * title on screen. An empty list is still passed to the adapter and shows the no-data tip.
     */
    public void showRecords(PayRecordBean recordBean) {
        if (recordBean.getData() != null && recordBean.getData().getRecordList() != null) {
            if (recordAdapter != null) {
                recordAdapter.setData(recordBean.getData().getRecordList());
            }
            if (recordBean.getData().getRecordList().size() > 0) {
                emptyTipsView.setVisibility(View.GONE);
            } else {
                emptyTipsView.setVisibility(View.VISIBLE);
            }
            totalPriceText.setText("累计充值 ¥" + recordBean.getData().getPayTotal());
            // Uses the stored fields, which already hold the month that was requested.
            dateTitleText.setText(year + "年" + month + "月");
        }
    }

    @Override
    public RechargeRecordViewModel provide() {
        return new RechargeRecordViewModel(this);
    }

    @Override
    public void onClick(final View view) {
        // Compares the clicked view by identity against the two views registered in onCreateView.
        if (view == backButton) {
            getFragmentManager().popBackStack();
        } else if (view == datePickerButton) {
            showDatePicker();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Layout and view ids are resolved by resource name at runtime through TwUtils.addRInfo.
        final View inflate = layoutInflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_recharge_record"), viewGroup, false);
        this.backButton = (ImageView) inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        this.dateTitleText = (TextView) inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_date"));
        this.totalPriceText = (TextView) inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_all_price"));
        this.emptyTipsView = (TextView) inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_nodata_tips"));
        this.recordListView = (ListView) inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_list_view"));
        this.datePickerButton = (LinearLayout) inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_date"));
        this.backButton.setOnClickListener(this);
        this.datePickerButton.setOnClickListener(this);
        this.initRecordList();
        this.addViewInflateFinishReport(inflate, new String[]{"180"});
        return inflate;
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Each Calendar.getInstance call reads the current time afresh; the range runs from the
        // first of this month to now.
        this.year = "" + Calendar.getInstance().get(Calendar.YEAR);
        this.month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
        String startTime = getMonthStartMillis(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH)+1)/1000 +"";
        String  endTime = System.currentTimeMillis()/1000 +"";
        viewModel.requestRechargeRecord(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getUid(), TwBaseInfo.gAppId, startTime, endTime);
    }
}
