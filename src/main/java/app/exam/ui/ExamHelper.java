/*
 * Reads and checks saved-result preferences, checks connectivity, and turns a test-case constant
 * into a page in the activity's test WebView. loadTestPage takes the current test's JSON from
 * KConstants.JSON_DATA_MAP and records the mode in KConstants.CURRENT_TEST_TYPE. It then picks the
 * TestHtmlBuilder method for the case and wires the WebView before loading the page.
 */
package app.exam.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.KConstants;
import com.cyrilio.commonlibrary.R;

/** Saved test state in preferences, the network check, and loading a test page. */
public class ExamHelper {
    /** The state a new learn test starts from: buildValidationPage renders only a saved state. */
    static final String EMPTY_STATE =
            "{\"timer\":\"0:0:0\",\"totalSeconds\":0,\"toreview\":{},\"radios\":{},\"validate\":{}}";

    public static String getPreference(AppCompatActivity activity, String prefName, String key) {
        // An absent key reads as "", which callers such as AppUtils.startOrResumeTest then treat
        // as matching no type.
        return activity.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean hasPreference(AppCompatActivity activity, String prefName, String key) {
        // Unlike getPreference, this is true even when the stored string is empty.
        return activity.getSharedPreferences(prefName, Context.MODE_PRIVATE).contains(key);
    }

    public static boolean isNetworkAvailable(AppCompatActivity activity) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /** Builds the page for testCase from the current test's data and loads it into the test WebView. */
    public static void loadTestPage(String testCase, AppCompatActivity activity) {
        // Null when the test's asset was never loaded through AppUtils.loadJsonData; the builders
        // receive it unchanged.
        String data = KConstants.JSON_DATA_MAP.get(KConstants.CURRENT_TEST_NAME);
        String page;
        switch (testCase) {
            case KConstants.CASE_NEW_FULL_TEST:
                // The mode is set before building because TestJSInterface saves it with each state
                // and retakeTest uses it to choose which new case to load.
                KConstants.CURRENT_TEST_TYPE = "1";
                page = TestHtmlBuilder.buildTestPage(data);
                break;
            case KConstants.CASE_RESUME_FULL_TEST:
                KConstants.CURRENT_TEST_TYPE = "1";
                page = TestHtmlBuilder.buildSavedTestPage(data, activity);
                break;
            case KConstants.CASE_RESULTS_FULL_TEST:
                KConstants.CURRENT_TEST_TYPE = "1";
                page = TestHtmlBuilder.buildResultPage(data, activity);
                break;
            case KConstants.CASE_NEW_LEARN_TEST:
                // commit writes synchronously, so the build below, which is given the activity,
                // finds the empty state and type "0" in place; any earlier state for this test is
                // overwritten.
                activity.getSharedPreferences(KConstants.PREV_RESULT_KEY, Context.MODE_PRIVATE).edit()
                        .putString(KConstants.CURRENT_TEST_NAME, EMPTY_STATE)
                        .putString(KConstants.CURRENT_TEST_NAME + KConstants.PREF_TEST_TYPE, "0")
                        .commit();
                KConstants.CURRENT_TEST_TYPE = "0";
                page = TestHtmlBuilder.buildValidationPage(data, activity);
                break;
            case KConstants.CASE_RESUME_LEARN_TEST:
                KConstants.CURRENT_TEST_TYPE = "0";
                page = TestHtmlBuilder.buildValidationPage(data, activity);
                break;
            default:
                // An unknown case returns before anything changes: neither the WebView nor
                // CURRENT_TEST_TYPE is touched.
                return;
        }
        WebView webView = activity.findViewById(R.id.webview);
        // JavaScript must be on for the page script to reach TestJSInterface.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new TestWebViewClient(activity, webView));
        webView.setOnLongClickListener(new NoLongClickListener());
        // The page's script calls the bridge by this name; registering it before
        // loadDataWithBaseURL makes it available to the page being loaded.
        webView.addJavascriptInterface(new TestJSInterface(activity), "TestJSInterface");
        // The asset base URL lets the page's relative script and style references resolve to
        // bundled assets.
        webView.loadDataWithBaseURL(KConstants.ANDROID_ASSET_PATH, page, KConstants.MIME_TYPE, KConstants.ENCODING, null);
    }
}
