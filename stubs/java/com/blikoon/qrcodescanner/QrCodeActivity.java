/*
 * Plain stand-in for the QR camera scanner (com.blikoon.qrcodescanner.QrCodeActivity): no registry
 * here serves it and there is no camera. It only shows a one-line "QR scanner" text. A scan result
 * reaches the caller's onActivityResult as the string extra
 * "com.blikoon.qrcodescanner.got_qr_scan_relult" (sic); here that result is delivered by the tests.
 */
package com.blikoon.qrcodescanner;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class QrCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("QR scanner");
        setContentView(text);
    }
}
