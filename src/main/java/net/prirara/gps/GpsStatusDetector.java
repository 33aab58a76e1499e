package net.prirara.gps;

import android.app.Activity;

/**
 * Reports the answer to the "turn on location" request back to its callback.
 */
public class GpsStatusDetector {

    /** Request code of the location settings request. */
    public static final int REQUEST_CODE = 2;

    public interface GpsStatusDetectorCallBack {
        void onGpsSettingStatus(boolean enabled);

        void onGpsAlertCanceledByUser();
    }

    private final GpsStatusDetectorCallBack callBack;

    public GpsStatusDetector(GpsStatusDetectorCallBack callBack) {
        this.callBack = callBack;
    }

    public void checkOnActivityResult(int requestCode, int resultCode) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                callBack.onGpsSettingStatus(true);
            } else {
                callBack.onGpsAlertCanceledByUser();
            }
        }
    }
}
