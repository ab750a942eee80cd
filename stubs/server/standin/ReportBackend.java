// Part of the stand-in backend: the Boom event log and the crash upload.
package standin;

final class ReportBackend {

    static void register(Backend backend) {
    }
}
