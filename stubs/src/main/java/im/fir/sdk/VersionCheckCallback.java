/* Stand-in for the fir.im SDK's VersionCheckCallback (im.fir.sdk). */
package im.fir.sdk;

/**
 * Hooks of an update check, all called on the main thread: onStart, then onSuccess or onFail,
 * then onFinish.
 */
public class VersionCheckCallback {

    public void onStart() {
    }

    /** The update service's answer (JSON) for a 2xx reply. */
    public void onSuccess(String versionJson) {
    }

    public void onFail(Exception exception) {
    }

    public void onFinish() {
    }
}
