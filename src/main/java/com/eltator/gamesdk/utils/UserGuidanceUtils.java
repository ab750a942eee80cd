package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.net.model.InitBeforeBean;

import java.util.List;

/**
 * 登录页下方的协议提示: 协议名可点, 打开协议网页
 */
public class UserGuidanceUtils {

    public static void handlerAgreementOnUserGuidance(final Context context, TextView textView) {
        if (textView == null) {
            return;
        }
        String json = (String) SPUtils.get(context, "initbeforebean数据", "");
        InitBeforeBean bean = TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, InitBeforeBean.class);
        if (bean == null || bean.getData() == null || bean.getData().getGameAgreementTips() == null) {
            return;
        }
        InitBeforeBean.DataDTO.GameAgreementTips tips = bean.getData().getGameAgreementTips();
        List<InitBeforeBean.DataDTO.GameAgreementTips.Keyword> keywords = tips.getKeyword();
        StringBuilder text = new StringBuilder(TextUtils.isEmpty(tips.getTitle()) ? "我已阅读并同意" : tips.getTitle());
        if (keywords == null) {
            textView.setText(text);
            return;
        }
        for (InitBeforeBean.DataDTO.GameAgreementTips.Keyword keyword : keywords) {
            if (text.indexOf(keyword.getName()) < 0) {
                text.append(keyword.getName());
            }
        }
        SpannableString span = new SpannableString(text);
        int color = Color.parseColor(context.getResources().getString(TwUtils.addRInfo(context, "color", "eltator_forget_password")));
        for (final InitBeforeBean.DataDTO.GameAgreementTips.Keyword keyword : keywords) {
            int start = text.indexOf(keyword.getName());
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, TwCommonWebActivity.class).putExtra("url", keyword.getUrl()));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, start + keyword.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
