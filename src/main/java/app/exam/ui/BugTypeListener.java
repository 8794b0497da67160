/*
 * Stores the index of the clicked dialog choice as the global bug type, which ReportBugListener
 * later reads.
 */
package app.exam.ui;

import android.content.DialogInterface;

import com.cyrilio.commonlibrary.KConstants;

public final class BugTypeListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        KConstants.BUG_TYPE = which;
    }
}
