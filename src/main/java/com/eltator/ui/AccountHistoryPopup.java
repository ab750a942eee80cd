/*
 * Shows saved login accounts in a popup list, marks the row whose name equals selectedName, and
 * lets the user pick or delete an account. The constructor stores the list, callback and selected
 * name. setupPopup then builds the adapter and list view, and updateAdapter hands the list to the
 * adapter. Row taps go back to the host through AccountHistoryCallback. When
 * TwConnectSDK.isEltator() is true, a delete also removes the entry from local storage and from
 * the shared accounts list before the adapter is re-fed.
 */
package com.eltator.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class AccountHistoryPopup extends PopupWindow implements View.OnClickListener {


    /**
     * Selection hands back the clicked row's saved name and password; deletion hands back only the
     * name.
     */
    public interface AccountHistoryCallback {
        void onAccountSelected(String username, String password);

        void onAccountDeleted(String username);
    }

    private Context context;
    private String selectedName;
    /**
     * The caller's list object itself, so removing a deleted account here also changes the
     * caller's list.
     */
    private List<LoginInfo> accounts;
    private ListView listView;
    private CouponAdapter<LoginInfo> adapter;
    private AccountHistoryCallback callback;

    /**
     * Width and height go straight to PopupWindow; setupPopup must run before updateAdapter
     * because the adapter is created there.
     */
    public AccountHistoryPopup(Context context, List<LoginInfo> accounts,
                               AccountHistoryCallback callback, String selectedName,
                               int width, int height) {
        super(width, height);
        this.accounts = accounts;
        this.context = context;
        this.callback = callback;
        this.selectedName = selectedName;
        setupPopup();
        updateAdapter();
    }

    /**
     * Static accessors that the anonymous adapter and its click listeners use to reach this
     * popup's fields; this one returns the name it stored.
     */
    public static String setSelectedName(AccountHistoryPopup popup, String name) {
        popup.selectedName = name;
        return name;
    }

    public static Context getContext(AccountHistoryPopup popup) {
        return popup.context;
    }

    private void updateAdapter() {
        adapter.setData(accounts);
    }

    public static List<LoginInfo> getAccounts(AccountHistoryPopup popup) {
        return popup.accounts;
    }

    public static AccountHistoryCallback getCallback(AccountHistoryPopup popup) {
        return popup.callback;
    }

    public static void refreshAccounts(AccountHistoryPopup popup) {
        popup.updateAdapter();
    }


    /**
     * On any later call the early return keeps the existing adapter and list view, so only the
     * touch, focus and background settings are applied again.
     */
    public void setupPopup() {

        setOutsideTouchable(true);
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        setFocusable(true);
        setBackgroundDrawable(drawable);
        if (adapter != null) {
            return;
        }
        adapter = new CouponAdapter<LoginInfo>(context,
                TwUtils.addRInfo("layout", "eltator_login_history_popup")) {

            // Binds one row per LoginInfo: the selection mark shows only when the row's name
            // equals selectedName, and the delete icon only when isEltator() is true and the
            // IS_YYB_GUIDE metadata flag is false.
            @Override
            public void convert(ViewHolder holder, final LoginInfo loginInfo, int position, View itemView) {


                final String username = loginInfo.getU();
                final String password = loginInfo.getP();
                holder.setVisibleOrGone(TwUtils.addRInfo("id", "eltator_account_is_select"), username.equals(selectedName));
                holder.setTextString(TwUtils.addRInfo("id", "eltator_history_account"), username);
                // Read from app metadata on each row bind; when it is true the row icon is picked
                // by getIs_yyb() == 1, otherwise the icon is left unchanged.
                boolean is_yyb_guide = TWHttpUtils.getBooleanFromMateData(getContext(AccountHistoryPopup.this),"IS_YYB_GUIDE");
                holder.setVisibleOrGone(TwUtils.addRInfo("id", "eltator_iv_del_account"), TwConnectSDK.isEltator() && !is_yyb_guide);
                if (is_yyb_guide){
                    if (1 == loginInfo.getIs_yyb() ){
                        holder.setImageResource2(TwUtils.addRInfo("id", "eltator_iv_account"), TwUtils.addRInfo("drawable", "eltator_ic_account_yyb"));
                    }else {
                        holder.setImageResource2(TwUtils.addRInfo("id", "eltator_iv_account"), TwUtils.addRInfo("drawable", "eltator_user"));
                    }
                }
                holder.setOnClickListener2(TwUtils.addRInfo("id", "eltator_iv_del_account"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //仅删除本地数据， 不存在网络请求
                        if (TwConnectSDK.isEltator()) {
                            LoginInfoUtils.delAccountFormSDCard(getContext(AccountHistoryPopup.this).getApplicationContext(), username);
                            // Removes only the first entry with a matching name, and the break
                            // stops the loop right after remove(i) shifts the indexes; if
                            // isEltator() is false nothing is removed, but the callback and
                            // refresh below still run.
                            if (getAccounts(AccountHistoryPopup.this) != null){
                                for (int i= 0 ; i< getAccounts(AccountHistoryPopup.this).size();i++){
                                    if (getAccounts(AccountHistoryPopup.this).get(i).getU().equals(username)){
                                        getAccounts(AccountHistoryPopup.this).remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                        if (getCallback(AccountHistoryPopup.this) != null) {
                            getCallback(AccountHistoryPopup.this).onAccountDeleted(username);
                        }
                        // Hands the same, now shorter, list to the adapter so the deleted row
                        // disappears.
                        refreshAccounts(AccountHistoryPopup.this);
                    }
                });
                holder.setOnClickListener2(TwUtils.addRInfo("id", "eltator_history_account"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedName changes only when a callback is set; notifyDataSetChanged
                        // then rebinds the rows, so the mark moves from the old name's row to the
                        // tapped one.
                        if (getCallback(AccountHistoryPopup.this) != null) {
                            setSelectedName(AccountHistoryPopup.this,username);
                            getCallback(AccountHistoryPopup.this).onAccountSelected(username, password);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
        // Empty header and footer views, with their dividers enabled, give a divider above the
        // first account row and below the last.
        listView = new ListView(context);
        listView.setFooterDividersEnabled(true);
        listView.setHeaderDividersEnabled(true);
        listView.addHeaderView(new View(context));
        listView.addFooterView(new View(context));
        listView.setDivider(context.getResources().getDrawable(TwUtils.addRInfo("drawable", "eltator_divider")));
        listView.setAdapter(adapter);
        setContentView(listView);


    }

    @Override
    public void onClick(View view) {


    }

    /**
     * Only stores the name; rows show the new mark the next time they are bound.
     */
    public void selectAccount(String username) {
        this.selectedName = username;
    }
}
