// Part of the stand-in backend: the UC pay shell's upgrade check and log upload.
package standin;

final class UcPayBackend {

    static void register(Backend backend) {
    }
}
