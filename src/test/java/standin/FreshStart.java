package standin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric makes a new Application for each test but keeps the classes, so the program's singletons and the
 * shell's game state would carry over from the test before (an earlier login dialog, still subscribed to the event bus,
 * would take this test's login events too). This puts them back to a process start.
 */
public final class FreshStart {
    private static final String[] SINGLETONS = {
            "com.eltator.gamesdk.TwAPI", "com.eltator.game.sdk.PluginLoader", "com.eltator.game.sdk.connect.TwConnectSDK",
            "com.talletra.bridge.Tsdk", "com.obmebex.sdkall.QYManager", "com.obmebex.sdkall.sdk.request.UCRequest", "com.eltator.ui.LoginController",
            "com.eltator.ui.ControlCenter", "com.eltator.ui.BindPhoneSwitchManager", "com.eltator.ui.FloatButtonWindow", "com.landebex.boom.Boom",
            "com.eltator.gamesdk.versionupdates.DownloadManagerUtils", "com.eltator.core.SandboxLoader",
            "com.eltator.core.SandboxClassLoaderHolder", "com.eltator.core.PluginResourceHolder",
            "com.eltator.gamesdk.sql.MyDatabaseHelper", "de.greenrobot.event.EventBus",
    };

    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // the app's start made Boom before the reset: make it again, as that start did
        com.landebex.boom.Boom.init(org.robolectric.RuntimeEnvironment.getApplication(), new com.eltator.gamesdk.logreport.BoomHttpRequest());
        com.eltator.game.sdk.TWSDK.getInstance().setActivityCallback(null);
        Class<?> game = Class.forName("com.evnelix.egretapp.GameMgr");
        set(game, "sdkInited", false);
        set(game, "gameInited", false);
        set(game, "loginData", Class.forName("com.evnelix.egretapp.struct.LoginData").getConstructor().newInstance());
        set(game, "resPath", null);
        set(game, "nativeAndroid", null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
