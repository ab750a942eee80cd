// Part of the stand-in backend: the QY channel API (index.php).
package standin;

final class QyBackend {

    static void register(Backend backend) {
    }
}
