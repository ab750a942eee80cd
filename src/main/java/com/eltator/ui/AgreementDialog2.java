/*
 * Shows a non-cancelable agreement dialog whose message turns each occurrence of a given phrase
 * into a link that opens that URL in TwCommonWebActivity. setContent must be called before the
 * view is built, because initView reads the stored strings. Agreeing saves a flag with SPUtils and
 * closes the dialog; disagreeing closes it and ends the process.
 */
package com.eltator.ui;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Arrays;

public class AgreementDialog2 extends BaseDialogFragment implements View.OnClickListener{

  private TextView tvTitle;
  private TextView tvMessage;
  private TextView btnDisagree;
  private TextView btnAgree;

  private String titleText;
  private String messageText;
  private String agreementText;
  private String urlText;

  /**
   * 将文本中可点击文字变色
   *
   * @param content 内容文字
   */
  private SpannableString makeClickableText(String content, String tips, final String url) {
    SpannableString ss = new SpannableString(content);
    try {
      //内容
      String[] s = content.split(tips, -1);
      Log.e("eltator", Arrays.toString(s));

      if (s.length > 1) {

        int indexS = 0;
        for (int i = 0; i < s.length - 1; i++) {
          // indexS is the end offset of the i-th match. In the example above, the first pass gives
          // 5+1=6, so the span is [5,6), and the second gives 6+5+1=12, so the span is [11,12).
          indexS = indexS + s[i].length() + tips.length();
          //点击文字处理
          ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
              getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", url));
            }
          };
          ss.setSpan(clickableSpan, indexS - tips.length(), indexS, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    } catch (Exception e){
      e.printStackTrace();
    }
    return ss;
  }

  public void setContent(String title, String message, String agreement, String url) {

    this.titleText = title;
    this.messageText = message;
    this.agreementText = agreement;
    this.urlText = url;
  }

  @Override
  public String getLayoutId() {
    return  "eltator_dialog_agreement";
  }

  @Override
  public void initView(View view) {
    // Disabling cancel forces the user to press one of the two buttons.
    setCancelable(false);
    tvTitle = view.findViewById(TwUtils.addRInfo("id","eltator_agreement_tv_title"));
    tvMessage = view.findViewById(TwUtils.addRInfo("id","eltator_agreement_tv_message"));
    btnDisagree = view.findViewById(TwUtils.addRInfo("id","eltator_agreement_tv_not_agree"));
    btnDisagree.setOnClickListener(this);
    btnAgree = view.findViewById(TwUtils.addRInfo("id","eltator_agreement_tv_agree"));
    btnAgree.setOnClickListener(this);

    //填充内容
    tvTitle.setText(titleText);
    tvMessage.setText(makeClickableText(messageText,agreementText,urlText));
    //为了设置点击事件有效 必加
    tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

  }

  @Override
  public void onClick(View v) {
    if(v == btnAgree){
      // Agreement is recorded under INSTALL_TREATY before the dialog closes.
      SPUtils.put(getActivity(), "INSTALL_TREATY", "install");
      dismiss();
    }else if(v == btnDisagree){
      dismiss();
      // Declining terminates the whole process right after dismissing.
      System.exit(0);
    }
  }
}
