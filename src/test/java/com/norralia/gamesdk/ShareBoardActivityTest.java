package com.norralia.gamesdk;

import static com.norralia.gamesdk.Norralia.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.NorraliaBackend;

/** The share board: a share QQ completes is reported to the platform; the others do not reach anyone here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareBoardActivityTest {

    @Test
    public void aCompletedQqShareIsReported() throws Exception {
        Norralia.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NorraliaBackend.addAccount("sharer", "sharesecret", "13800000040");
        Norralia.login(host, "sharer", "sharesecret");
        await(() -> !host.getSharedPreferences("cof", 0).getString("setUrl", "").isEmpty(), "the share settings");
        ShareBoardActivity board = Robolectric.buildActivity(ShareBoardActivity.class).setup().get();
        Norralia.click(board, "ppgame_sdk_weixin_platform"); // 微信未安装：不发送
        Norralia.click(board, "ppgame_sdk_qq_platform");     // QQ 未安装：分享失败
        assertFalse(board.isFinishing());
        shadowOf(board).callOnActivityResult(10103, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertTrue(board.isFinishing());
        await(() -> NorraliaBackend.records("share").stream().anyMatch(s -> "sharer".equals(s.get("username"))
                && "qq".equals(s.get("platform"))), "the share report");
    }
}
