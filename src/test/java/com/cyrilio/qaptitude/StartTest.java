/*
 * Robolectric tests of the start screen: the toolbar title, the index web page built from the
 * shipped index JSON, the splash, the ad banner and its space, back on the index, and the
 * library's network checks. Most tests start the app through AppHost and read views or the loaded
 * HTML. KConstants fields are static and shared by every test, so a test that changes one puts it
 * back or leaves it in a known state.
 */
package com.cyrilio.qaptitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.cyrilio.commonlibrary.IndexHelperClass;
import com.cyrilio.commonlibrary.KConstants;
import com.cyrilio.commonlibrary.MHelperInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheIndexOfShippedTestsUnderTheToolbar() {
        MainActivity activity = AppHost.start();
        assertEquals("Quiz Aptitude", ((TextView) activity.findViewById(R.id.appTitle)).getText().toString());
        assertTrue(activity.getActionBar() != null);
        // appTitle is the toolbar's one title: the action bar shows none of its own.
        assertEquals("", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The index page is HTML built from KConstants.indexDataJSON; the first group is expanded,
        // the others collapsed, and double quotes in the onclick call are written as &quot;.
        String page = AppHost.loadedPage(activity, R.id.index_webview);
        assertTrue(page.contains("<div class='sectionhead'>Quantitative Aptitude</div>"));
        assertTrue(page.contains("<div class='accordian show expanded'>"));
        assertTrue(page.contains("<div class='accordian hide collapsed'>"));
        assertTrue(page.contains("openTestFor(&quot;numbers1.json&quot;,&quot;Number Series and Speed&quot;)"));
        // A test with no saved status gets the bare "listimg " class with nothing after the space.
        assertTrue(page.contains("<span id='arithmetic1.json' class='listimg '>"));
        // On start only the index shows; the test page view and its progress bar stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.webview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        // The native signature check has no expected signature, so it stays false.
        assertFalse(KConstants.myapp);
    }

    @Test
    public void indexItemWithQuotesInItsNamesStillCallsOpenTestWithThem() throws JSONException {
        MainActivity activity = AppHost.start();
        String shipped = KConstants.indexDataJSON;
        // A file name with an apostrophe and a title with apostrophes and double quotes, the cases
        // that could break the single-quoted onclick attribute.
        KConstants.indexDataJSON = "[{\"sectiontitle\":\"S\",\"sectiondetails\":[{\"expanded\":true,\"listgrouptitle\":\"G\","
                + "\"listitems\":[{\"filename\":\"it's.json\",\"listtitle\":\"Tom's \\\"best\\\"\"}]}]}]";
        // The try/finally puts the shipped index JSON back even when an assertion fails, since
        // later tests read the same static field.
        try {
            String page = IndexHelperClass.getMasterTableList(activity);
            // The browser decodes the attribute, then runs its text as the click's script.
            Matcher onclick = Pattern.compile("class='listitem' onclick='openTestFor\\(([^']*)\\)'>").matcher(page);
            assertTrue(onclick.find());
            // Html.fromHtml decodes the entities as the browser would; wrapped in brackets the
            // arguments must then parse as a JSON array, so they are valid quoted string literals
            // that give back the exact names.
            JSONArray args = new JSONArray("[" + Html.fromHtml(onclick.group(1), 0) + "]");
            assertEquals("it's.json", args.getString(0));
            assertEquals("Tom's \"best\"", args.getString(1));
            // In the id attribute the apostrophe is written as the entity &#39;.
            assertTrue(page.contains("<span id='it&#39;s.json' class='listimg '>"));
        } finally {
            KConstants.indexDataJSON = shipped;
        }
    }

    @Test
    public void splashCoversTheIndexThenGoesAway() {
        ActivityController<MainActivity> controller = AppHost.controller().create();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // Right after create the content holds the app layout and, as child 1, the splash title
        // laid over it.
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
        // The list keeps a bottom margin of 50 dp for the banner, in pixels: at density 1.0 that
        // is 50.
        int expected = (int) (50 * activity.getResources().getDisplayMetrics().density);
        assertEquals(expected, ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.listlayout).getLayoutParams()).bottomMargin);
    }

    @Test
    public void bannerFollowsWhetherAdsAreEnabled() {
        MainActivity activity = AppHost.start();
        View banner = activity.findViewById(R.id.adView);
        // triggerDisableAds hides the banner; startDisplayAds then shows it only while
        // KConstants.enableAllAds is true.
        MHelperInterface.triggerDisableAds(activity);
        assertEquals(View.GONE, banner.getVisibility());
        KConstants.enableAllAds = false;
        MHelperInterface.startDisplayAds(activity);
        assertEquals(View.GONE, banner.getVisibility());
        // The test ends with enableAllAds set back to true and the banner showing.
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
        // A null active network makes both checks return false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(MHelperInterface.isNetworkAvailable(activity));
        assertFalse(MHelperInterface.checkActiveInternetConnection(activity));
    }
}
