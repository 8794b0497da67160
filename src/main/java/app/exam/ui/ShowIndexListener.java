/*
 * Dialog handler that switches the screen back to the index. If the index web view is hidden, it
 * shows it, hides the test web view and the progress bar, and resets the title to the app name;
 * then it closes the dialog.
 */
package app.exam.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.R;

public final class ShowIndexListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;

    public ShowIndexListener(final AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This acts only when the index is GONE, so clicking while the index is already visible
        // changes nothing.
        if (activity.findViewById(R.id.index_webview).getVisibility() == View.GONE) {
            activity.findViewById(R.id.index_webview).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.webview).setVisibility(View.GONE);
            activity.findViewById(R.id.progressbar).setVisibility(View.GONE);
            TextView title = activity.findViewById(R.id.appTitle);
            title.setText(R.string.app_name);
        }
        dialog.dismiss();
    }
}
