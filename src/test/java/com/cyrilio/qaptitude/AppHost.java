package com.cyrilio.qaptitude;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.webkit.WebView;

import app.exam.ui.TestJSInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSigningInfo;

/**
 * Does the host's part around MainActivity: the signing certificate that a device's install
 * gives, the page's calls into the app and the WebView's page-finished callback.
 */
final class AppHost {

    static ActivityController<MainActivity> controller() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        SigningInfo signingInfo = new SigningInfo();
        Signature[] signers = {new Signature("3082010a0282010100c0ffee")};
        ShadowSigningInfo shadow = Shadow.extract(signingInfo);
        shadow.setSignatures(signers);
        shadow.setPastSigningCertificates(signers);
        info.signingInfo = signingInfo;
        return Robolectric.buildActivity(MainActivity.class);
    }

    static MainActivity start() {
        return controller().setup().get();
    }

    static String loadedPage(MainActivity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    /** What the index page does when a test is tapped. */
    static void tapIndexItem(MainActivity activity, String filename, String title) {
        WebView index = activity.findViewById(R.id.index_webview);
        ((MainActivity.IndexWebJSInterface) shadowOf(index).getJavascriptInterface("JSInterface"))
                .openTestUsing("{\"filename\":\"" + filename + "\",\"testTitle\":\"" + title + "\"}");
    }

    /** Opens numbers1.json as a new learn (0) or full (1) test. */
    static TestJSInterface openNewTest(MainActivity activity, int testType) {
        tapIndexItem(activity, "numbers1.json", "Number Series and Speed");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(testType);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        finishTestPage(activity);
        return testInterface(activity);
    }

    /** The interface through which the test page calls the app. */
    static TestJSInterface testInterface(MainActivity activity) {
        return (TestJSInterface) shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("TestJSInterface");
    }

    /** Presses a dialog's button; the dialog hands the click on through the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the WebView does once the test page has loaded. */
    static void finishTestPage(MainActivity activity) {
        WebView webView = activity.findViewById(R.id.webview);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/");
    }
}
