/*
 * Dialog handler that opens a new test page in the mode picked earlier through TestTypeListener,
 * then closes the dialog.
 */
package app.exam.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.KConstants;

public final class StartTestListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;

    public StartTestListener(final AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The network is required only when ads are enabled; with ads off, the test starts without
        // a connection.
        if (KConstants.enableAllAds && !ExamHelper.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "Network Not Available", Toast.LENGTH_SHORT).show();
        } else {
            // Type "0" starts a new learn test; any other value starts a new full test.
            if (KConstants.CURRENT_TEST_TYPE.equals("0")) {
                ExamHelper.loadTestPage(KConstants.CASE_NEW_LEARN_TEST, activity);
            } else {
                ExamHelper.loadTestPage(KConstants.CASE_NEW_FULL_TEST, activity);
            }
        }
        dialog.dismiss();
    }
}
