/*
 * Dialog handler that builds a bug-report email about the current question and opens a mail app
 * chooser when the network check passes, and otherwise shows a toast. The report combines the
 * title text shown on screen, the question id given to the constructor, and the bug type last
 * picked in the bug type dialog, which BugTypeListener stores globally. The dialog is closed in
 * both cases.
 */
package app.exam.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.KConstants;
import com.cyrilio.commonlibrary.R;

public final class ReportBugListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;
    public final String questionId;

    public ReportBugListener(final AppCompatActivity activity,
                      final String questionId) {
        this.activity = activity;
        this.questionId = questionId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ExamHelper.isNetworkAvailable(activity)) {
            Resources resources = activity.getResources();
            // Bug Type Range array
            String[] bugTypeRangeArray = resources.getStringArray(R.array.bug_type_array);
            StringBuffer bodyBuf = new StringBuffer();
            bodyBuf.append("Hi Developers,\n\n We found an issue in the following question please verify and fix\n\n");
            bodyBuf.append("Test Name : " + ((TextView) activity.findViewById(R.id.appTitle)).getText() + "\n");
            // questionId carries the id and the number separated by '~', so "Q12~5" gives number 5
            // and id Q12; a value without '~', empty included, splits to one part and both lines
            // are skipped.
            if (questionId.split("~").length > 1) {
                bodyBuf.append("Question Number : " + questionId.split("~")[1] + "\n");
                bodyBuf.append("Question id : " + questionId.split("~")[0] + "\n");
            }
            // KConstants.BUG_TYPE is used as an index into bug_type_array, so it must be a valid
            // position there or an ArrayIndexOutOfBoundsException is thrown.
            bodyBuf.append("Issue Type : " + bugTypeRangeArray[KConstants.BUG_TYPE] + "\n");
            bodyBuf.append("\n\n Thanks in Advance");


            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("message/rfc822");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"bugs@quizapp.example"});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name) + " - " + bugTypeRangeArray[KConstants.BUG_TYPE]);
            sendIntent.putExtra(Intent.EXTRA_TEXT, bodyBuf.toString());
            // The chooser lets the user pick a mail app; if nothing can handle the intent, the
            // exception is caught and a toast is shown instead.
            try {
                activity.startActivity(Intent.createChooser(sendIntent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Network Not Available", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
