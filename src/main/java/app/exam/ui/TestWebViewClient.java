/*
 * WebView client that runs when a test page finishes loading. It hides the progress bar, shows the
 * test web view, and calls the page's JavaScript functions.
 */
package app.exam.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.KConstants;
import com.cyrilio.commonlibrary.R;

public final class TestWebViewClient extends WebViewClient {
    public final AppCompatActivity activity;
    public final WebView webView;

    public TestWebViewClient(final AppCompatActivity activity, final WebView webView) {
        super();
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(final WebView view,
                               final String url) {
        activity.findViewById(R.id.progressbar).setVisibility(View.GONE);
        activity.findViewById(R.id.webview).setVisibility(View.VISIBLE);
        // This runs after the load finishes, so the page's glocation() function is defined when it
        // is called.
        webView.loadUrl("javascript:glocation()");
        // Only in learn mode (type "0") are the stored answers converted to text and passed into
        // correctanswers(); full tests receive no answers.
        if (KConstants.CURRENT_TEST_TYPE.equals("0")) {
            webView.loadUrl("javascript:correctanswers('" + KConstants.currenTestAnswersObj + "')");
        }
    }
}
