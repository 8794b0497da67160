/*
 * Drives MainActivity through AppHost to check the rate and share menu items and the remove-ads
 * purchase paths. Purchase state lives in the IAP_SETTINGS preferences as a flag and a date.
 * storePurchaseMadeDaysAgo writes these before the activity starts, so startup sees them. The
 * tests check what a stored, unverified or aged purchase does to the ad view, the no-ads menu
 * item, KConstants.enableAllAds and the billing helper.
 */
package com.cyrilio.qaptitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.android.billingclient.api.Purchase;
import com.cyrilio.commonlibrary.KConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenuPurchaseTest {

    private static SharedPreferences iapSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE.
        return app.getSharedPreferences(KConstants.IAP_SETTINGS, 0);
    }

    private static void storePurchaseMadeDaysAgo(int days) {
        // Formatted with KConstants.DATE_FORMAT so AppUtils.daysSince can parse it; e.g. days=11
        // stores a date that daysSince reads back as 11, since only milliseconds pass in between.
        String date = new SimpleDateFormat(KConstants.DATE_FORMAT)
                .format(new Date(new Date().getTime() - TimeUnit.DAYS.toMillis(days)));
        // Both keys go in one commit, so the purchase is fully stored before AppHost.start runs.
        iapSettings().edit().putBoolean("KIAP_KYE", true).putString("KIAP_DATE", date).commit();
    }

    private static boolean adsShown(MainActivity activity) {
        return activity.findViewById(R.id.adView).getVisibility() == View.VISIBLE;
    }

    /** The menu as the toolbar shows it. */
    private static boolean noAdsItemShown(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.no_ads).isVisible();
    }

    @Test
    public void rateOpensTheStorePage() {
        MainActivity activity = AppHost.start();
        shadowOf(activity).clickMenuItem(R.id.menu_item_rate);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store-app URL is the one started, so the web fallback in rateApp is not reached.
        assertEquals("market://details?id=com.cyrilio.qaptitude", intent.getDataString());
    }

    @Test
    public void shareOffersTheAppsTextAndLink() {
        MainActivity activity = AppHost.start();
        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the ACTION_SEND intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(KConstants.shareSubject, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.cyrilio.qaptitude"));
    }

    @Test
    public void removeAdsLaunchesTheFlowWhichEndsUnpaid() {
        MainActivity activity = AppHost.start();
        // The start asked for the purchase history online, and the SKU details came back.
        assertTrue(activity.iapHelper != null);
        assertEquals("nc_noads", activity.skuDetailsHashMap.get("nc_noads").getSku());
        // The flow is launched twice, yet no purchase completes: ads stay, nothing is stored and
        // the item stays in the menu.
        shadowOf(activity).clickMenuItem(R.id.no_ads);
        shadowOf(activity).clickMenuItem(R.id.no_ads);
        assertTrue(adsShown(activity));
        assertTrue(KConstants.enableAllAds);
        assertFalse(iapSettings().contains("KIAP_KYE"));
        assertTrue(noAdsItemShown(activity));
    }

    @Test
    public void aPurchaseThatDoesNotVerifyChangesNothing() throws Exception {
        MainActivity activity = AppHost.start();
        // The signature was not produced with the app's key, so verification must fail and nothing
        // is stored.
        activity.onPurchaseCompleted(new Purchase(
                "{\"productId\":\"nc_noads\",\"purchaseState\":1,\"purchaseTime\":1700000000000}", "c2lnbmF0dXJl"));
        assertEquals("Purchase verification failed", ShadowToast.getTextOfLatestToast());
        assertTrue(adsShown(activity));
        assertFalse(iapSettings().contains("KIAP_KYE"));
    }

    @Test
    public void aStoredPurchaseHidesTheMenuItemAndTheAds() {
        storePurchaseMadeDaysAgo(2);
        MainActivity activity = AppHost.start();
        assertFalse(noAdsItemShown(activity));
        assertFalse(adsShown(activity));
        assertFalse(KConstants.enableAllAds);
        // A stored purchase leaves no bottom margin under the list.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.listlayout).getLayoutParams()).bottomMargin);
        // Opening a test online rechecks the purchase: the store owns none, so ads come back.
        AppHost.tapIndexItem(activity, "numbers1.json", "Number Series and Speed");
        assertTrue(adsShown(activity));
        // The store's answer also clears the stored flag, not just the ad view.
        assertFalse(iapSettings().contains("KIAP_KYE"));
    }

    @Test
    public void aPurchaseOverTenDaysOldIsLockedWhenATestOpens() {
        storePurchaseMadeDaysAgo(11);
        MainActivity activity = AppHost.start();
        // Startup alone does not set the lock; only opening a test does.
        assertFalse(iapSettings().getBoolean("IAP_LOCK_PURCHASE", false));
        AppHost.tapIndexItem(activity, "numbers1.json", "Number Series and Speed");
        // An 11-day-old purchase is past the ten-day mark, so the lock is set while the ads stay
        // hidden.
        assertTrue(iapSettings().getBoolean("IAP_LOCK_PURCHASE", false));
        assertFalse(adsShown(activity));
        // With the purchase locked no billing helper is created, unlike a plain start, where
        // iapHelper is set.
        assertNull(activity.iapHelper);
    }
}
