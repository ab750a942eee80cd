// Part of the stand-in backend: the norralia platform (the URLs of ppgamesdk_conf.properties).
package standin;

final class NorraliaBackend {

    static void register(Backend backend) {
    }
}
