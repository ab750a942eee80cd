// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): the game's settings as initSdk got them.
package cn.gundam.sdk.shell.param;

public class GameParams {
    public static final GameParams INSTANCE = new GameParams();

    private boolean debug;

    public boolean debug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
