package com.norralia.gamesdk.manager;

import static com.norralia.gamesdk.Norralia.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import com.norralia.gamesdk.Norralia;
import com.norralia.gamesdk.db.DBManager_NetworkError;
import com.norralia.gamesdk.entity.NetworkError;
import com.norralia.gamesdk.entity.OrderLose;
import com.norralia.gamesdk.util.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Backend;
import standin.NorraliaBackend;

/** The heartbeat (its login beat with the role), the store of failed requests it resends, and the lost-order store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartManagerTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        Norralia.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        NorraliaBackend.addAccount("beater", "beatsecret", "13800000060");
        Norralia.login(game, "beater", "beatsecret");
    }

    @Test
    public void heartbeatsCarryTheRoleAndResendFailedRequests() {
        assertNull(HttpUtils.postByHttpClient(game, "games", Backend.HOST + "/norralia/nothing", new HashMap<>()));
        DBManager_NetworkError store = new DBManager_NetworkError(game);
        List<NetworkError> failed = store.queryOrders();
        assertEquals("games/404", failed.get(0).naction + "/" + failed.get(0).ncode);
        for (int i = 0; i < 12; i++) HttpUtils.postByHttpClient(game, "games", Backend.HOST + "/norralia/nothing", null);
        assertEquals(10, store.queryOrders().size()); // 最多保留 10 条

        UserManager.setServer(game, "s2", "二区");
        UserManager.setRole(game, "r2", "法师");
        HeartManager heart = HeartManager.getHeartManager(game.getApplicationContext());
        int resent = NorraliaBackend.records("networkerror").size();
        heart.startHeartbeat();
        await(() -> store.queryOrders() == null, "the resent failures");
        assertEquals(resent + 10, NorraliaBackend.records("networkerror").size());
        // the logout heartbeat is ExitActivityTest's
        Map<String, String> beat = beats().get(0);
        assertEquals("login/beater/s2/r2/法师", String.join("/", beat.get("state"), beat.get("username"),
                beat.get("server"), beat.get("roleid"), beat.get("role")));
        heart.stopHeartbeat(game);
        store.closeDB();
    }

    private static List<Map<String, String>> beats() {
        return NorraliaBackend.records("heartbeat").stream().filter(h -> "beater".equals(h.get("username")))
                .collect(Collectors.toList());
    }

    @Test
    public void lostOrdersAreKeptOncePerOrderId() throws Exception {
        DBManager3 orders = new DBManager3(game);
        orders.addOrder("oid:NR1,time:1700000000", "NR1");
        try {
            orders.addOrder("oid:NR1,time:1700000001", "NR1");
            fail("a second copy of NR1 was kept");
        } catch (Exception expected) {
        }
        orders.addOrder("oid:NR2,time:1700000002", "NR2");
        List<OrderLose> kept = orders.queryOrders();
        assertEquals("oid:NR1,time:1700000000", kept.get(0).order);
        assertEquals(1, orders.deleteByOrderid("NR1"));
        assertEquals(1, orders.queryOrders().size());
        orders.closeDB();
    }
}
