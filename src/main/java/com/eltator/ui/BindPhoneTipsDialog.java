/*
 * Dialog that shows bind-phone tips passed in as a serialized DataTips. Its button closes this
 * dialog and opens HomeMenuDialog at the bind-phone page.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.net.model.CheckBindPhoneBean;
import com.eltator.gamesdk.utils.TwUtils;

public class BindPhoneTipsDialog extends AbsDialogFragmentViewController implements View.OnClickListener{

  /**
   * Argument key under which the caller must store the DataTips. initView reads the arguments
   * without a null check.
   */
  public static final String KEY_CHECK_BIND_PHONE = "check_bind_phone";
  private ImageView ivClose;
  private TextView tvContent;
  private TextView tvBindPhone;
  private CheckBindPhoneBean.Data.DataTips tips;

  @Override
  public String getLayoutId() {
    return "eltator_dialog_bind_phnoe_tips";
  }

  @Override
  public void initView(View view) {
    ivClose = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_iv_close"));
    tvContent = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_dialog_content"));
    tvBindPhone = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_dialog_bind_phone"));

    ivClose.setOnClickListener(this);
    tvBindPhone.setOnClickListener(this);

    Bundle bundle = getArguments();
    tips = (CheckBindPhoneBean.Data.DataTips)bundle.getSerializable(KEY_CHECK_BIND_PHONE);
    if(tips != null){
      tvContent.setText(tips.getMsge());
      // The bind button is made visible only when a non-empty label is supplied. Otherwise it
      // keeps its layout default.
      if(tips.getButton() != null && !TextUtils.isEmpty(tips.getButton().getBindPhone())) {
        tvBindPhone.setText(tips.getButton().getBindPhone());
        tvBindPhone.setVisibility(View.VISIBLE);
      }
      // clLabel 1 makes the prompt mandatory by hiding close and disabling cancel.
      if (tips.getClLabel() == 1) {
        ivClose.setVisibility(View.GONE);
        setCancelable(false);
      }
    }


  }


  @Override
  public void onClick(View v) {
    if(v == ivClose){
      dismiss();
    }else if(v == tvBindPhone){
      dismiss();
      HomeMenuDialog dialog = new HomeMenuDialog();
      Bundle bundle = new Bundle();
      // "child_jump" = "bind_phone" tells HomeMenuDialog which page to open.
      bundle.putString("child_jump", "bind_phone");
      dialog.setArguments(bundle);
      dialog.show(getActivity(),"HomeMenuDialogFragment");
    }
  }

  @Override
  public AbsViewModel provide() {
    // This dialog uses no view model.
    return null;
  }
}
