// Part of the stand-in backend: the Tw backend (the paths of com.eltator.gamesdk.net.service.BaseService).
package standin;

final class TwBackend {

    static void register(Backend backend) {
    }
}
