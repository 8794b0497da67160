/*
 * Runs the app's main screen: an index WebView that lists tests, a second WebView that shows a
 * chosen test, and in-app purchase handling that turns ads on or off. onCreate sets shared flags
 * in KConstants, stores the result of a native check on the app's signing certificate, restores
 * the ad state from the "IAP_SAVED_SETTING" preferences and, on a fresh start, loads the index
 * page. A tap in the index page reaches IndexWebJSInterface.openTestUsing, which opens a test only
 * when validateBeforeProceed allows it. Purchase results come back through the IAPHelperListener
 * callbacks and are checked with Security.verifyPurchase against a key from native code. They then
 * write or clear the preference keys that later loads and taps read.
 */
package com.cyrilio.qaptitude;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cyrilio.commonlibrary.IAPHelper;
import com.cyrilio.commonlibrary.IAPHelperListener;
import com.cyrilio.commonlibrary.IndexHelperClass;
import com.cyrilio.commonlibrary.KConstants;
import com.cyrilio.commonlibrary.MHelperInterface;
import com.cyrilio.commonlibrary.Security;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the IAPHelperListener for every IAPHelper it creates, so the sku-list and purchase
 * callbacks below land here.
 */
public class MainActivity extends AppCompatActivity implements IAPHelperListener {

    // Used to load the 'native-lib' library on application startup.
    static {
        // getPBkey, getPacker and boolmethod resolve only after this load, and the static
        // initializer runs before onCreate, so the native calls made there find their
        // implementations.
        System.loadLibrary("native-lib");
    }
    /**
     * Stays null until created lazily: during load when no purchase key is stored and a network is
     * up, on the first "no ads" tap, or in validateBeforeProceed. onDestroy ends its connection
     * only if it was created.
     */
    IAPHelper iapHelper;
    SharedPreferences sharedpref;
    /**
     * Replaced as a whole by onSkuListResponse. While it is still empty, launch does nothing.
     */
    HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();
    /**
     * Passed to every IAPHelper created here. Of these ids, only "nc_noads" changes the ad state
     * in the purchase handlers.
     */
    private List<String> skuList = Arrays.asList("nc_ring", "nc_noads");
    /**
     * While false, every Log call wrapped in "if (islog)" is skipped. The two signature success
     * and failure logs in onPurchasehistoryResponse are not wrapped, so they always run.
     */
    boolean islog = false;
    private String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These globals are set before any helper that reads them runs, including the packer
        // characters taken from native code.
        KConstants.showads = true;
        KConstants.showInAds = true;
        KConstants.isDebug = false;
        KConstants.packer = getPacker().toCharArray();
        // Stores the native certificate check in KConstants.myapp before the rest of the screen is
        // set up.
        checkweb(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        KConstants.PREV_RESULT_KEY = getResources().getString(R.string.previous_result_key);
        // sharedpref must be assigned before checkIAPValidityDuringLoad, which reads it on the
        // next line.
        sharedpref = getSharedPreferences("IAP_SAVED_SETTING", MODE_PRIVATE);
        checkIAPValidityDuringLoad();
        // When the activity is recreated with saved state, the index page is not loaded again.
        if (savedInstanceState == null) {
            loadIndexData(this);
        }
        MHelperInterface.startAnimations(this);
    }

    @Override
    public void onBackPressed() {
        // A hidden index means a test is showing. Back first asks the test page to save its data,
        // then shows the index again and restores the title. Only from the index does back close
        // the activity.
        if (findViewById(R.id.index_webview).getVisibility() == View.GONE) {
            saveCurrentState();
            findViewById(R.id.index_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.webview).setVisibility(View.GONE);
            findViewById(R.id.progressbar).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.appTitle)).setText(R.string.app_name);
        } else {
            finish();
        }
    }

    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
    }

    private void saveCurrentState() {
        // saveTestData is a JavaScript function expected in the page held by R.id.webview. Its
        // return value is ignored because the callback is null, and on API levels below 19 a
        // javascript: URL is used instead.
        final WebView webView = findViewById(R.id.webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("saveTestData();", null);
        } else {
            webView.loadUrl("javascript:saveTestData();");
        }
    }

    private void checkweb(Context context) {
        try {
            // From API 28, SigningInfo is read: the APK content signers when there are several,
            // otherwise the signing certificate history. In both branches the hashCode of the
            // first Signature goes to the native boolmethod, and multiplying by 1 leaves the value
            // unchanged.
            if (Build.VERSION.SDK_INT >= 28) {
                final PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(),
                                PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                Signature[] signatures;
                if (signingInfo.hasMultipleSigners()) {
                    signatures = signingInfo.getApkContentsSigners();
                } else {
                    signatures = signingInfo.getSigningCertificateHistory();
                }
                KConstants.myapp = boolmethod((signatures[0].hashCode() * 1));
            } else {
                final PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(),
                                PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                KConstants.myapp = boolmethod((signatures[0].hashCode() * 1));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the check result is false.
            KConstants.myapp = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Preferences are read again each time the menu is built, so the "no ads" item is hidden
        // as soon as KIAP_KYE is true.
        sharedpref = getSharedPreferences("IAP_SAVED_SETTING", MODE_PRIVATE);
        if (islog) {
            Log.e(TAG, "Shared KIAP KEY status " + sharedpref.getBoolean("KIAP_KYE", false));
        }
        if (sharedpref.getBoolean("KIAP_KYE", false)) {
            menu.findItem(R.id.no_ads).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_item_rate) {
            MHelperInterface.rateActionCalled(this);
        } else if (id == R.id.menu_item_share) {
            MHelperInterface.shareActionCalled(this);
        }
        else if (id == R.id.no_ads) {
            // On the first tap with a network, this only creates the helper and asks for
            // purchases. The purchase flow starts on a later tap, once skuDetailsHashMap has been
            // filled.
            if (isNetworkAvailable(MainActivity.this)) {
                if (iapHelper == null) {
                    iapHelper = new IAPHelper(this, this, skuList);
                    iapHelper.getPurchasedItems();
                } else {
                    launch("nc_noads");
                }
            } else {
                Toast.makeText(getApplicationContext(), "Network Not Available", Toast.LENGTH_SHORT).show();
            }
        }

        // Every item, handled or not, falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void launch(String skuId) {
        // An empty map means the product details have not arrived yet, so the tap does nothing.
        if (!skuDetailsHashMap.isEmpty()) {
            if (islog) {
                Log.e(TAG, "#### skuDetailsHashMap=" + skuDetailsHashMap);
            }
            iapHelper.launchBillingFLow(skuDetailsHashMap.get(skuId));
        }
    }

    @Override
    public void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsHashMap) {
        // Keeps the helper's map itself, not a copy, so launch sees whatever the callback
        // supplied.
        this.skuDetailsHashMap = skuDetailsHashMap;
    }

    @Override
    public void onPurchasehistoryResponse(List<Purchase> purchaseList) {
        if (islog) {
            Log.e(TAG, "#### OnPurchaseHistoryResponse=" + purchaseList);
        }
        // A null list leaves ads and preferences untouched. An empty list turns ads on and clears
        // the stored purchase keys.
        if (purchaseList != null) {
            if (purchaseList.size() > 0) {
                if (islog) {
                    Log.e(TAG, "#### OnPurchaseHistoryResponse=" + purchaseList);
                }
                for (final Purchase purchase : purchaseList) {
                    String sku = purchase.getSku();
                    final boolean signatureValid = Security.verifyPurchase(
                            getPBkey(), purchase.getOriginalJson(), purchase.getSignature());
                    if (signatureValid) {
                        Log.e(TAG, "####******* Purchase Signature Success = ");
                    } else {
                        Log.e(TAG, "####******* Purchase Signature Failed = ");
                    }
                    if (islog) {
                        Log.e(TAG, "#### OnPurchaseHistoryResponse purchase Status = " +
                                purchase);
                        Log.e(TAG, "#### OnPurchaseHistoryResponse purchase JSON = " +
                                purchase.getOriginalJson());
                    }

                    // Ads are turned off only when all three hold: the signature is valid, the sku
                    // equals "nc_noads" ignoring case, and the state is PURCHASED. Any other
                    // purchase in the list, including a pending one, takes the branch that turns
                    // ads on and removes the keys.
                    if (signatureValid && sku.equalsIgnoreCase("nc_noads") && Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()) {
                        if (islog) {
                            Log.e(TAG, "#### OnPurchaseHistoryResponse purchase Status = PURCHASED");
                        }
                        updateIAPKeyInPrefs(purchase.getPurchaseTime());
                        disableAds();
                    } else {
                        if (islog) {
                            Log.e(TAG, "#### OnPurchaseHistoryResponse purchase Status = " +
                                    "NOT PURCHASED");
                        }
                        enableAds();
                        removeIAPKeyInPrefs();
                    }
                }
            } else {
                enableAds();
                removeIAPKeyInPrefs();
            }
        }
    }

    @Override
    public void onPurchaseCompleted(Purchase purchase) {
        // When verification fails, only a toast is shown, and neither the preferences nor the ad
        // state change.
        final boolean signatureValid = Security.verifyPurchase(
                getPBkey(), purchase.getOriginalJson(), purchase.getSignature());
        if (signatureValid) {
            Toast.makeText(getApplicationContext(), "Purchase Successful", Toast.LENGTH_SHORT).show();
            updatePurchase(purchase);
        } else {
            Toast.makeText(getApplicationContext(), "Purchase verification failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void updatePurchase(Purchase purchase) {
        if (islog) {
            Log.e(TAG, "#### updatePurchase " + purchase);
        }
        // The same rule as the history handler, but without a signature check, because its only
        // caller, onPurchaseCompleted, has already verified it.
        if (purchase.getSku().equalsIgnoreCase("nc_noads") && Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()) {
            updateIAPKeyInPrefs(purchase.getPurchaseTime());
            disableAds();
        } else {
            enableAds();
            removeIAPKeyInPrefs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the billing connection only if a helper was created during this activity's life.
        if (iapHelper != null)
            iapHelper.endConnection();
    }

    private void disableAds() {
        if (islog) {
            Log.e(TAG, "#### disableAds Called. ");
        }
        // Clears the global ad flag, tells the helper library, and removes the 50 dp bottom space
        // that enableAds reserves.
        KConstants.enableAllAds = false;
        MHelperInterface.triggerDisableAds(this);
        this.setBottomMargin(0);
    }

    private void enableAds() {
        if (islog) {
            Log.e(TAG, "#### enableAds Called. ");
        }
        // Sets the global flag and reserves 50 dp of bottom margin before the helper library is
        // told to show ads.
        KConstants.enableAllAds = true;
        this.setBottomMargin(50);
        MHelperInterface.triggerEnableAds(this);
    }

    private void checkIAPValidityDuringLoad() {
        if (islog) {
            Log.e(TAG, "#### checkIAPValidityDuringLoad");
        }
        // IAP_LOCK_PURCHASE is checked before KIAP_KYE, so a locked purchase turns ads off even if
        // the key is present. With neither key stored, ads are turned on at once, and if a network
        // is up, a purchase-history query is started whose callback may later turn them off.
        if (sharedpref.getBoolean("IAP_LOCK_PURCHASE", false)) {
            if (islog) {
                Log.e(TAG, "#### checkIAPValidityDuringLoad Item Already Locked.");
            }
            this.setBottomMargin(0);
            disableAds();
        } else if (sharedpref.getBoolean("KIAP_KYE", false)) {
            if (islog) {
                Log.e(TAG, "#### checkIAPValidityDuringLoad KIAP KEY Found In Shared Pref.");
            }
            disableAds();
        } else {
            if (islog) {
                Log.e(TAG, "#### checkIAPValidityDuringLoad KIAP KEY NOT Found In Shared Pref.");
            }
            if (isNetworkAvailable(MainActivity.this)) {
                if (islog) {
                    Log.e(TAG, "#### checkIAPValidityDuringLoad KIAP KEY NOT Found In Shared Pref. " +
                            "and NETWOKR Available");
                }
                iapHelper = new IAPHelper(this, this,
                        skuList);
                iapHelper.getPurchasedItems();
            }
            enableAds();
        }
    }

    /**
     * Decides whether a test may open. Locked purchase: true, ads off. Key with a dateDifference
     * below 10: true, and when online the purchase history is refreshed first. Key with 10 or
     * more: sets the lock and returns true. No key but online: ads on, true. No key and offline:
     * false. The history refresh is asynchronous, so true is returned before its callback runs.
     */
    private boolean validateBeforeProceed() {
        if (islog) {
            Log.e(TAG, "#### validateBeforeProceed .");
        }
        if (sharedpref.getBoolean("IAP_LOCK_PURCHASE", false)) {
            if (islog) {
                Log.e(TAG, "#### validateBeforeProceed LOCKED Purchase.");
            }
            this.setBottomMargin(0);
            disableAds();
            return true;
        } else if (sharedpref.getBoolean("KIAP_KYE", false)) {
            if (islog) {
                Log.e(TAG, "#### validateBeforeProceed KIAP KEY found in Shared Pref");
            }
            long difindays = MHelperInterface.dateDifference(sharedpref.getString("KIAP_DATE", ""));
            if (difindays < 10) {
                if (islog) {
                    Log.e(TAG, "#### validateBeforeProceed KIAP KEY found in Shared Pref and Date < 10 days");
                }
                if (!isNetworkAvailable(MainActivity.this)) {
                    if (islog) {
                        Log.e(TAG, "#### validateBeforeProceed KIAP KEY found in Shared Pref and " +
                                "Date < 10 days && NETWORK NOT available");
                    }
                    return true;
                } else {
                    if (islog) {
                        Log.e(TAG, "#### validateBeforeProceed KIAP KEY found in Shared Pref and " +
                                "Date < 10 days && NETWORK Available");
                    }
                    if (iapHelper != null) {
                        iapHelper.getPurchasedItems();
                    } else {
                        iapHelper = new IAPHelper(this, this,
                                skuList);
                        iapHelper.getPurchasedItems();
                    }
                    return true;
                }
            } else {
                if (islog) {
                    Log.e(TAG, "#### validateBeforeProceed KIAP KEY Found && purchase date >10 days");
                }
                // The lock stays set until removeIAPKeyInPrefs clears it, and that happens only
                // while KIAP_KYE is still true.
                lockPurchase();
                return true;
            }
        } else if (isNetworkAvailable(MainActivity.this)) {
            if (islog) {
                Log.e(TAG, "#### validateBeforeProceed KIAP KEY NOT Found and Newtwork Available");
            }
            enableAds();
            return true;
        }
        if (islog) {
            Log.e(TAG, "#### validateBeforeProceed KIAP KEY NOT Found and Newtwork NOT Available");
        }
        return false;
    }

    private boolean isNetworkAvailable(AppCompatActivity appCompatActivity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) appCompatActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and the null check
        // then gives false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void removeIAPKeyInPrefs() {
        // Removes all three purchase keys together, but only when KIAP_KYE is set. commit writes
        // them to storage before returning.
        if (sharedpref.getBoolean("KIAP_KYE", false)) {
            SharedPreferences.Editor sEditor = sharedpref.edit();
            sEditor.remove("KIAP_KYE");
            sEditor.remove("KIAP_DATE");
            sEditor.remove("IAP_LOCK_PURCHASE");
            sEditor.commit();
        }
    }

    /**
     * Sets only the lock flag and leaves KIAP_KYE and KIAP_DATE in place, so later checks still
     * see the key.
     */
    private void lockPurchase() {
        SharedPreferences.Editor sEditor = sharedpref.edit();
        sEditor.putBoolean("IAP_LOCK_PURCHASE", true);
        sEditor.commit();
    }

    private void updateIAPKeyInPrefs(long purchaseTime) {
        // Writes only once: while KIAP_KYE is true, new purchase times are ignored, so KIAP_DATE
        // keeps the first recorded time. That date is what validateBeforeProceed compares.
        if (!sharedpref.getBoolean("KIAP_KYE", false)) {
            if (islog) {
                Log.e(TAG, "#### updateIAPKeyInPrefs purchase time = " + purchaseTime);
            }
            SharedPreferences.Editor sEditor = sharedpref.edit();
            sEditor.putBoolean("KIAP_KYE", true);
            // purchaseTime is in milliseconds since the epoch, and it is formatted with the
            // default locale and time zone, for example "05/03/2021 14:07:09".
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sEditor.putString("KIAP_DATE", dateFormat.format(new Date(purchaseTime)));
            sEditor.commit();
        }
    }

    public void setBottomMargin(int marginDp) {
        final View listLayout = findViewById(R.id.listlayout);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) listLayout.getLayoutParams();
        // Converts dp to pixels using the screen density, and the cast truncates the result. For
        // example, 50 dp at density 1.5 gives 75 px, and at density 2.0 gives 100 px.
        final int marginInPx = (int) (marginDp * this.getResources().getDisplayMetrics().density);
        mlp.bottomMargin = marginInPx;
    }

    public void loadIndexData(AppCompatActivity appCompatActivity) {
        // The index JSON is loaded only while it is empty, so later calls reuse what is already in
        // KConstants.indexDataJSON.
        if (KConstants.indexDataJSON.length() == 0) {
            MHelperInterface.loadIndexDataHere(this);
        }
        getIndexWebViewInstance(appCompatActivity);
    }

    WebView getIndexWebViewInstance(AppCompatActivity appCompatActivity) {
        WebView webView = appCompatActivity.findViewById(R.id.index_webview);
        // Lets page scripts call IndexWebJSInterface under the name "JSInterface". It relies on
        // JavaScript being enabled a few lines below, before the page loads.
        webView.addJavascriptInterface(new IndexWebJSInterface(appCompatActivity), "JSInterface");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Hardware layers are used from API 19 and software layers before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(final View v, final int scrollX, final int scrollY,
                                           final int oldScrollX, final int oldScrollY) {

                }
            });
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes resources load from the network or assets instead of any cached
        // copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setLongClickable(false);
        // Returning true consumes the long press, so the page shows no text selection or context
        // menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                return true;
            }
        });

        // Loads HTML built by IndexHelperClass against the asset base path, so relative references
        // in the page resolve inside the app's assets. The empty history URL gives back navigation
        // no entry to return to.
        webView.loadDataWithBaseURL(KConstants.ANDROID_ASSET_PATH, IndexHelperClass.getMasterTableList(appCompatActivity), KConstants.MIME_TYPE, KConstants.ENCODING, "");
        return webView;
    }


    /**
     * Supplies the key that Security.verifyPurchase uses to check each purchase's JSON and
     * signature.
     */
    public native String getPBkey();


    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String getPacker();

    /**
     * Receives the hash of a signing certificate and returns the flag stored in KConstants.myapp.
     */
    public native boolean boolmethod(int signatureHash);

    /**
     * As an inner class, it calls the activity's validateBeforeProceed, findViewById and enableAds
     * directly, while the stored activity is used for the helper calls and the dialog.
     */
    class IndexWebJSInterface {
        private AppCompatActivity mainActivity;


        public IndexWebJSInterface(AppCompatActivity activity) {
            this.mainActivity = activity;
        }

        @JavascriptInterface
        public void openTestUsing(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The temporary name and the current name both take the same filename here.
                KConstants.CURRENT_TEST_TEMP_NAME = jsonObject.getString("filename");
                KConstants.CURRENT_TEST_NAME = jsonObject.getString("filename");
                KConstants.CURRENT_TEST_TEMP_TITLE = jsonObject.getString("testTitle");

                // A filename that is a URL is opened outside the app, and it skips
                // validateBeforeProceed.
                if (MHelperInterface.checkFileNameIsURL(jsonObject.getString("filename"))) {
                    MHelperInterface.openUrlInChrome(mainActivity, jsonObject.getString("filename"));
                } else {
                    mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (validateBeforeProceed()) {
                                if (islog) {
                                    Log.e(TAG, "#### Validation Before Proceed on CLick is " +
                                            "success");
                                }
                                // Shows the progress bar, hides the index and sets the title.
                                // onBackPressed reverses these steps.
                                findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
                                findViewById(R.id.index_webview).setVisibility(View.GONE);
                                TextView textView = findViewById(R.id.appTitle);
                                textView.setText(KConstants.CURRENT_TEST_TEMP_TITLE);
                                // Test data is read from its file only on the first open and then
                                // reused from JSON_DATA_MAP.
                                if (KConstants.JSON_DATA_MAP.get(KConstants.CURRENT_TEST_TEMP_NAME) == null) {
                                    MHelperInterface.loadJSONDataFromFile(KConstants.CURRENT_TEST_TEMP_NAME, mainActivity);
                                }
                                MHelperInterface.loadNewWebViewHere(mainActivity);
                            } else {
                                if (islog) {
                                    Log.e(TAG, "#### Validation Before Proceed on CLick is " +
                                            "Failed" + ".showing Alert.");
                                }
                                // Reached only with no stored purchase and no network. Pressing OK
                                // turns ads on and closes the dialog, and the test is not opened.
                                new AlertDialog.Builder(mainActivity, R.style.AlertDialogTheme)
                                        .setTitle(R.string.alert_offline_support)
                                        .setMessage(R.string.alert_offline_support_msg)
                                        .setPositiveButton(R.string.ok_title, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                enableAds();
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                // Any failure while parsing or opening is only logged under an empty tag, and the
                // page gets no response.
                Log.e("", ex.getMessage());
            }
        }
    }
}
