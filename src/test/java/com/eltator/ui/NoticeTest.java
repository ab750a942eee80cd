package com.eltator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.game.sdk.PluginLoader;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.ljzcflbzbmb.MainActivity;
import com.obmebex.sdkall.QYManager;
import com.talletra.bridge.sdk.adapter.dialog.TwChannelAgreementDialog;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.gundam.sdk.shell.GameSdkDelegate;
import standin.Backend;
import standin.FreshStart;
import standin.QyBackend;
import standin.TwCenterBackend;
import standin.Wait;

/** The announcement and notice pop-ups after login, and the agreement the game asks to show again. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void clean() {
        TwCenterBackend.reset();
    }

    @Test
    public void announcementAndWebNoticeShowAfterLogin() throws Exception {
        TwCenterBackend.announcement("维护公告", "今晚24点停服维护两小时");
        TwCenterBackend.webNotice("周年庆活动", "1.5");
        CenterApp app = CenterApp.start();
        app.login("-");
        assertTrue(Wait.until(() -> app.shown("TwNoticeBeforeLoginDialog0") != null && app.shown("TwActivityDialog1") != null));
        View announcement = app.shown("TwNoticeBeforeLoginDialog0").getDialog().getWindow().getDecorView();
        assertTrue(CenterApp.texts(announcement).contains("[维护公告][今晚24点停服维护两小时][我知道了]"));
        WebView notice = (WebView) app.view(app.shown("TwActivityDialog1").getDialog().getWindow().getDecorView(),
                "eltator_webview_notice");
        assertTrue(shadowOf(notice).getLastLoadedUrl().contains("/tw/center/page?t="));
        // in portrait the page is as high as its width over the width-to-height ratio, plus the close button
        WindowManager.LayoutParams size = app.shown("TwActivityDialog1").getDialog().getWindow().getAttributes();
        float closeButton = app.activity.getResources().getDimension(
                TwUtils.addRInfo(app.activity, "dimen", "eltator_dialog_activity_close_button_size"));
        assertEquals((int) (size.width / 1.5 + closeButton), size.height);
        // the page's bridge adds the session only to links on the page's own host
        NoticeDialog.JsBridge bridge = (NoticeDialog.JsBridge) shadowOf(notice).getJavascriptInterface("centerTwSDK");
        bridge.openInnerBrowser(Backend.HOST + "/tw/gift");
        assertTrue(shadowOf(app.activity).getNextStartedActivity().getStringExtra("url").contains("&sessionid="));
        bridge.openInnerBrowser(Backend.HOST + "/tw/gift#");
        assertTrue(shadowOf(app.activity).getNextStartedActivity().getStringExtra("url").contains("&sessionid="));
        bridge.openInnerBrowser("https://elsewhere.example/gift");
        assertEquals("https://elsewhere.example/gift", shadowOf(app.activity).getNextStartedActivity().getStringExtra("url"));
        // the button's meaning userBack closes the announcement
        LinearLayout buttons = (LinearLayout) app.view(announcement, "eltator_ll_button_list");
        ((Button) buttons.getChildAt(0)).performClick();
        assertTrue(Wait.until(() -> app.shown("TwNoticeBeforeLoginDialog0") == null));
    }

    @Test
    public void showAgreeShowsTheAgreementAgain() throws Exception {
        CenterApp app = CenterApp.start();
        app.js("showAgree", "");
        assertTrue(Wait.until(() -> app.shown("TwAgreementDialog2") != null));
        assertTrue(CenterApp.texts(app.shown("TwAgreementDialog2").getDialog().getWindow().getDecorView())
                .contains("用户协议与隐私政策"));
    }

    @Test
    public void showAgreeInTheChannelPackageShowsTheChannelAgreement() throws Exception {
        FreshStart.reset();
        Backend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TWSDK.getInstance().getMetaData().putString(PluginLoader.KEY_CHANNEL_PLUGINS, "1:com.talletra.bridge.UserSdkAdapter,"
                + "2:com.talletra.bridge.PaySdkHandle,3:com.talletra.bridge.AgreementHandle");
        QyBackend.addUcSession("sid-notice-test", "uc-notice");
        GameSdkDelegate.signedInSid = "sid-notice-test";
        EgretNativeAndroid stale = EgretNativeAndroid.current();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "pri_btn_agree");
        assertTrue(Wait.until(() -> EgretNativeAndroid.current() != stale && EgretNativeAndroid.current().sentToGame
                .stream().anyMatch(m -> m.contains("loginSuccess"))));
        EgretNativeAndroid.current().callFromGame("sendToNative", "{\"callName\":\"showAgree\",\"value\":\"\"}");
        assertTrue(Wait.until(() -> activity.getFragmentManager().findFragmentByTag("TwChannelAgreementDialog") != null));
        DialogFragment agreement = (DialogFragment) activity.getFragmentManager().findFragmentByTag("TwChannelAgreementDialog");
        assertTrue(agreement instanceof TwChannelAgreementDialog && agreement.getDialog().isShowing());
        // its privacy policy link opens the channel's privacy page
        TextView message = agreement.getDialog().findViewById(
                activity.getResources().getIdentifier("pri_tv_message", "id", activity.getPackageName()));
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        links[1].onClick(message);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/qy/privacy.html"));
        click(agreement.getDialog().getWindow().getDecorView(), "pri_btn_agree");
        assertTrue(Wait.until(() -> !agreement.isAdded()));
        Wait.quiet();
        GameSdkDelegate.signedInSid = null;
        QYManager.getInstace().sdkDestroy();
    }

    private static void click(View root, String id) {
        root.findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName())).performClick();
    }
}
