package com.cyrilio.qaptitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.cyrilio.commonlibrary.KConstants;
import com.cyrilio.commonlibrary.MHelperInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheIndexOfShippedTestsUnderTheToolbar() {
        MainActivity activity = AppHost.start();
        assertEquals("Quiz Aptitude", ((TextView) activity.findViewById(R.id.appTitle)).getText().toString());
        assertTrue(activity.getActionBar() != null);
        // appTitle is the toolbar's one title: the action bar shows none of its own.
        assertEquals("", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        String page = AppHost.loadedPage(activity, R.id.index_webview);
        assertTrue(page.contains("<div class='sectionhead'>Quantitative Aptitude</div>"));
        assertTrue(page.contains("<div class='accordian show expanded'>"));
        assertTrue(page.contains("<div class='accordian hide collapsed'>"));
        assertTrue(page.contains("openTestFor(\"numbers1.json\",\"Number Series and Speed\")"));
        assertTrue(page.contains("<span id='arithmetic1.json' class='listimg '>"));
        assertEquals(View.GONE, activity.findViewById(R.id.webview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        // The native signature check has no expected signature, so it stays false.
        assertFalse(KConstants.myapp);
    }

    @Test
    public void splashCoversTheIndexThenGoesAway() {
        ActivityController<MainActivity> controller = AppHost.controller().create();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertEquals("Quiz Aptitude", ((TextView) content.getChildAt(1)).getText().toString());
        // Once shown, the fade runs its frames and takes the splash away.
        controller.start().resume().visible();
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void onlineStartShowsTheAdPlaceholderAndKeepsRoomForIt() {
        MainActivity activity = AppHost.start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        int expected = (int) (50 * activity.getResources().getDisplayMetrics().density);
        assertEquals(expected, ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.listlayout).getLayoutParams()).bottomMargin);
    }

    @Test
    public void bannerFollowsWhetherAdsAreEnabled() {
        MainActivity activity = AppHost.start();
        View banner = activity.findViewById(R.id.adView);
        MHelperInterface.triggerDisableAds(activity);
        assertEquals(View.GONE, banner.getVisibility());
        KConstants.enableAllAds = false;
        MHelperInterface.startDisplayAds(activity);
        assertEquals(View.GONE, banner.getVisibility());
        KConstants.enableAllAds = true;
        MHelperInterface.startDisplayAds(activity);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void backOnTheIndexLeavesTheApp() {
        MainActivity activity = AppHost.start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkChecksOfTheLibraryAnswerWithoutRecursing() {
        MainActivity activity = AppHost.start();
        assertTrue(MHelperInterface.isNetworkAvailable(activity));
        assertTrue(MHelperInterface.checkActiveInternetConnection(activity));
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(MHelperInterface.isNetworkAvailable(activity));
        assertFalse(MHelperInterface.checkActiveInternetConnection(activity));
    }
}
