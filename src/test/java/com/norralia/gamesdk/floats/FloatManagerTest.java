package com.norralia.gamesdk.floats;

import static com.norralia.gamesdk.Norralia.await;
import static com.norralia.gamesdk.Norralia.floatButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.norralia.gamesdk.Norralia;
import com.norralia.gamesdk.ShwoMixFragment;
import com.norralia.gamesdk.manager.YXFSDKManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.NorraliaBackend;

/** The float button and what it opens: the game centre (list, download), the fans page and the web pay page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w640dp-h360dp-land-mdpi")
public class FloatManagerTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        Norralia.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        NorraliaBackend.addAccount("floater", "floatsecret", "13800000070");
        Norralia.login(game, "floater", "floatsecret");
        await(() -> "1".equals(game.getSharedPreferences("cof", 0).getString("visible_float", "")), "the settings");
    }

    @Test
    public void theFloatOpensTheGameCentreWhereAGameDownloads() {
        YXFSDKManager.getInstance(game).showFloatView();
        View button = floatButton(game);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Norralia.idle();
        assertNull(floatButton(game));
        FloatFragment centre = (FloatFragment) game.getFragmentManager().findFragmentByTag("floatDialog");
        ListView games = (ListView) ((ViewGroup) centre.getView()).getChildAt(1);
        await(() -> games.getAdapter() != null && games.getAdapter().getCount() == 2, "the game list");
        View item = games.getAdapter().getView(0, null, games);
        item.findViewById(game.getResources().getIdentifier("game_list_download", "id", game.getPackageName())).performClick();
        await(() -> NorraliaBackend.records("download").stream().anyMatch(d -> "floater".equals(d.get("username"))
                && "xyj".equals(d.get("alias"))), "the download record");
        centre.dismiss();
        Norralia.idle();
        assertTrue(floatButton(game) != null);
    }

    @Test
    public void draggingTheFloatIntoTheRocketRemovesIt() {
        YXFSDKManager.getInstance(game).showFloatView();
        View button = floatButton(game);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 260, 300, 0));
        assertTrue(hasRocket());
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 260, 300, 0));
        Norralia.idle();
        assertNull(floatButton(game));
        assertFalse(hasRocket());
    }

    private boolean hasRocket() {
        int id = game.getResources().getIdentifier("launcher_img", "id", game.getPackageName());
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews().stream()
                .anyMatch(v -> v.findViewById(id) != null);
    }

    @Test
    public void theFloatCentreOpensTheFansPageWithThePlayersLink() {
        YXFSDKManager.getInstance(game).showFloatView();
        floatButton(game).performClick();
        Norralia.idle();
        FloatFragment centre = (FloatFragment) game.getFragmentManager().findFragmentByTag("floatDialog");
        centre.getView().findViewById(game.getResources().getIdentifier("yxf_float_fans", "id", game.getPackageName())).performClick();
        Intent fans = shadowOf(game).getNextStartedActivity();
        FragmentActivity host = Robolectric.buildActivity(FloatFansActivity.class, fans).setup().get();
        Norralia.idle();
        WebView page = (WebView) host.findViewById(host.getResources().getIdentifier("webview_content", "id", host.getPackageName()));
        await(() -> shadowOf(page).getLastLoadedUrl() != null, "the fans page");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:18510/norralia/fans?uid="));
    }

    @Test
    public void theWebPayPageCarriesTheSignedOrder() {
        ShwoMixFragment pay = new ShwoMixFragment();
        Bundle args = new Bundle();
        args.putString("pay", "floater#ljzc#s1#norralia#r1#hero#6#60元宝");
        pay.setArguments(args);
        pay.show(game.getFragmentManager(), "mix");
        Norralia.idle();
        WebView page = (WebView) ((ViewGroup) pay.getView()).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://pay.example/checkout/?a=checkout&&amount=6&any_channel=norralia&channel=norralia"));
        assertTrue(url, url.matches(".*&username=floater&sign=[0-9a-f]{32}&pvc=1\\.0\\.22"));
    }
}
