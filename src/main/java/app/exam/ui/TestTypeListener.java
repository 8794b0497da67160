/*
 * Stores the clicked choice's index as a string in the global current test type, which
 * StartTestListener and TestWebViewClient read.
 */
package app.exam.ui;

import android.content.DialogInterface;

import com.cyrilio.commonlibrary.KConstants;

public final class TestTypeListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        KConstants.CURRENT_TEST_TYPE = String.valueOf(which);
    }
}
