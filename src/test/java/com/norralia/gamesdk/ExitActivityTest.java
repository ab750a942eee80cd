package com.norralia.gamesdk;

import static com.norralia.gamesdk.Norralia.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.norralia.gamesdk.manager.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.NorraliaBackend;

/** ExitActivity.exit: the ad page with the platform's exit image and link, or the plain dialog without one; both log out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitActivityTest {
    private final List<String> exits = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        Norralia.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        NorraliaBackend.addAccount("leaver", "leavesecret", "13800000050");
        Norralia.login(game, "leaver", "leavesecret");
        UserManager.setServer(game, "s9", "九区");
        UserManager.setRole(game, "r9", "勇者");
        await(() -> !game.getSharedPreferences("cof", 0).getString("image", "").isEmpty(), "the settings");
    }

    @Test
    public void theExitDialogLogsOutAndTellsTheGame() {
        game.getSharedPreferences("cof", 0).edit().putString("image", "").commit(); // 平台未给退出图片
        ExitActivity.exit(game, () -> exits.add("exit"));
        ShadowDialog.getLatestDialog().findViewById(id("btn_cancel")).performClick();
        assertTrue(exits.isEmpty());
        ExitActivity.exit(game, () -> exits.add("exit"));
        ShadowDialog.getLatestDialog().findViewById(id("btn_ok")).performClick();
        assertEquals(List.of("exit"), exits);
        assertFalse(UserDeclare.isLogin(game));
        await(() -> logout() != null, "the logout heartbeat");
        Map<String, String> logout = logout();
        assertEquals("leaver/s9/r9/勇者", String.join("/", logout.get("username"), logout.get("server"), logout.get("roleid"),
                logout.get("role")));
    }

    @Test
    public void thePlatformsExitImageAndLinkShowOnTheExitScreen() {
        ExitActivity.exit(game, () -> exits.add("exit"));
        ExitActivity ad = Norralia.started(game, ExitActivity.class);
        await(() -> ((ImageView) ad.findViewByName("iv_content")).getDrawable() != null, "the exit image");
        Norralia.click(ad, "btn_exit_to_go");
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18510/norralia/download/ljzc.apk", link.getDataString());
        Norralia.click(ad, "btn_exit_to_confirm");
        assertEquals(List.of("exit"), exits);
        assertTrue(ad.isFinishing());
    }

    private static Map<String, String> logout() {
        return NorraliaBackend.records("heartbeat").stream()
                .filter(h -> "leaver".equals(h.get("username")) && "logout".equals(h.get("state"))).findFirst().orElse(null);
    }

    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }
}
