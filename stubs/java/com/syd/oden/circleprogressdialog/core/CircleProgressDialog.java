/*
 * Working replacement for the circle progress dialog
 * (com.syd.oden.circleprogressdialog.core.CircleProgressDialog): no registry here serves it. A
 * Dialog holding an indeterminate spinner and a "Loading..." text in the chosen colour.
 */
package com.syd.oden.circleprogressdialog.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CircleProgressDialog extends Dialog {

    private final TextView mTextView;

    public CircleProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        layout.addView(spinner);

        mTextView = new TextView(context);
        mTextView.setText("Loading...");
        mTextView.setGravity(Gravity.CENTER);
        layout.addView(mTextView);

        setContentView(layout);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void showDialog() {
        show();
    }
}
