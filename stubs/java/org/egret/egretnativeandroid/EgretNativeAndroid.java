// Stand-in for the Egret Native runtime (org.egret.egretnativeandroid, an engine that is not served here).
// There is no GL and no JavaScript: it keeps the external interfaces the shell registers, lets the game side
// (the runner or a test) send a message through them, and records every message the shell sends to the game.
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNative";
    private static EgretNativeAndroid current;

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();
    /** Each callExternalInterface as "name message", in order. */
    public final List<String> sentToGame = new ArrayList<>();
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final FrameLayout rootLayout;
    private String url;
    private boolean running;

    public EgretNativeAndroid(Activity activity) {
        rootLayout = new FrameLayout(activity);
        current = this;
    }

    /** The engine the shell made last, or null before the game starts. */
    public static EgretNativeAndroid current() {
        return current;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public boolean initialize(String url) {
        this.url = url;
        running = true;
        Log.i(TAG, "initialize " + url);
        return true;
    }

    public String getUrl() {
        return url;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    /** What the game's JavaScript does with egret.ExternalInterface.call(name, message). */
    public boolean callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) return false;
        callback.callback(message);
        return true;
    }

    public void callExternalInterface(String name, String message) {
        sentToGame.add(name + " " + message);
        Log.i(TAG, name + " " + message);
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = true;
    }

    public void exitGame() {
        running = false;
    }
}
