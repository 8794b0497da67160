/*
 * Robolectric tests of the test pages shown in the second web view: building a learn or full test,
 * saving it on back, resuming it, submitting and scoring it, and retaking it. Each page is driven
 * through its TestJSInterface, whose saveState and submitScore take the JSON state the page would
 * send. That state, the score, the result and the test type are kept in the SharedPreferences file
 * named by KConstants.PREV_RESULT_KEY, keyed by test file name, and the index page is restyled by
 * scripts run on the index web view. Every test starts the app afresh after setting
 * CURRENT_TEST_TYPE back to "0".
 */
package com.cyrilio.qaptitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.exam.ui.TestJSInterface;

import com.cyrilio.commonlibrary.KConstants;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestPagesTest {
    /**
     * Values for the test type passed to AppHost.openNewTest; opening with FULL sets
     * CURRENT_TEST_TYPE to "1".
     */
    private static final int LEARN = 0, FULL = 1;
    private MainActivity activity;

    @Before
    public void startApp() {
        // CURRENT_TEST_TYPE is static, and a full test sets it to "1", so each test begins from
        // "0" again.
        KConstants.CURRENT_TEST_TYPE = "0";
        activity = AppHost.start();
    }

    /**
     * Saved state is stored under the file name; related values use the suffixes ~TEST_TYPE,
     * ~FULL_TEST_RESULT and ~FULL_TEST_SCORE.
     */
    private SharedPreferences results() {
        return activity.getSharedPreferences(KConstants.PREV_RESULT_KEY, 0);
    }

    /**
     * Builds the state JSON the page sends: timer 0:2:7 matches 127 seconds (2 × 60 + 7); radios
     * maps a question number to its answer, toreview holds r-prefixed review flags and validate
     * marks questions checked in a learn test.
     */
    private static String state(String radios, String toreview, String validate) {
        return "{\"timer\":\"0:2:7\",\"totalSeconds\":127,\"toreview\":{" + toreview + "},\"radios\":{" + radios
                + "},\"validate\":{" + validate + "}}";
    }

    private String page() {
        return AppHost.loadedPage(activity, R.id.webview);
    }

    /**
     * The last script run on the index web view, which is how status changes reach the index.
     */
    private String indexScript() {
        return shadowOf((WebView) activity.findViewById(R.id.index_webview)).getLastEvaluatedJavascript();
    }

    /**
     * Taps the shipped test in the index and returns the page it loads, to check what was
     * restored.
     */
    private String reopen() {
        AppHost.tapIndexItem(activity, "numbers1.json", "Number Series and Speed");
        return page();
    }

    @Test
    public void fullTestPageHoldsEveryKindOfQuestion() {
        AppHost.openNewTest(activity, FULL);
        String page = page();
        // One input of each kind: radio, checkbox, typed number after a passage, and a TR question
        // whose rows are each a radio group.
        assertTrue(page.contains("<input type='radio' name='1' value='1' onchange='onCheckChecked(this)'>"));
        assertTrue(page.contains("<input type='checkbox' name='2' value='2' onchange='onCheckChecked(this)'>"));
        assertTrue(page.contains("<div class='paratext' qno='3'><p><b>Read the following"));
        assertTrue(page.contains("<input type='text' name='3'  onkeyup='onlynumbers(this);onCheckChecked(this)'"));
        assertTrue(page.contains("name='c41' class='cls4' id='cls4' value='1' qno='4'"));
        assertTrue(page.contains("<input type='checkbox'  name='r4' onchange='onReviewChecked(this)'/>"));
        assertTrue(page.contains("onclick='clearQuestion(\"2\")'"));
        assertTrue(page.contains("<span class='pmarks'>+2.0 </span>, <span class='nmarks'> -0.5</span>"));
        assertTrue(page.contains("<span id='timer'>0:00</span>"));
        assertEquals("1", KConstants.CURRENT_TEST_TYPE);
    }

    @Test
    public void backSavesTheFullTestWhichThenResumesWithItsAnswers() {
        TestJSInterface page = AppHost.openNewTest(activity, FULL);
        // Back on a full test asks the page to run saveTestData() and goes back to the index; the
        // state arrives later through saveState.
        activity.onBackPressed();
        assertEquals("saveTestData();", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastEvaluatedJavascript());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.index_webview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webview).getVisibility());
        assertEquals("Quiz Aptitude", ((TextView) activity.findViewById(R.id.appTitle)).getText().toString());
        // The page's answer to saveTestData.
        page.saveState(state("\"1\":\"1\",\"2\":\"0,2\",\"4\":\"0~0,1~0\"", "\"r3\":true", ""));
        assertEquals("updateStyle(\"numbers1.json\",\"fulltestsave\");", indexScript());
        assertEquals("1", results().getString("numbers1.json~TEST_TYPE", null));

        String resumed = reopen();
        assertTrue(resumed.contains("Answered 3 of 4"));
        assertTrue(resumed.contains("var totalSeconds = Number(\"127\")"));
        assertTrue(resumed.contains("name='1' value='1' onchange='onCheckChecked(this)' checked>"));
        assertTrue(resumed.contains("name='2' value='2' onchange='onCheckChecked(this)' checked>"));
        assertTrue(resumed.contains("<div class='question checked nanswered' qno='3'>"));
        // Each restored TR choice stays in its row's group and can still be changed.
        assertTrue(resumed.contains("<input type='radio' checked name='c40' class='cls4' id='cls4' value='0' qno='4' onchange='onCheckChecked(this)' tra='true'>"));
        assertTrue(resumed.contains("<input type='radio'  name='c41' class='cls4' id='cls4' value='1' qno='4' onchange='onCheckChecked(this)' tra='true'>"));
        assertTrue(resumed.contains("onclick='submitScore()'"));
    }

    @Test
    public void savedStatusesShowOnTheIndexAfterARestart() {
        // A full test saved by the page and a learn test written straight to the preferences as
        // type "0".
        AppHost.openNewTest(activity, FULL).saveState(state("\"1\":\"1\"", "", ""));
        results().edit().putString("arithmetic1.json", state("", "", "")).putString("arithmetic1.json~TEST_TYPE", "0").commit();
        activity.finish();
        // A freshly started activity reads the saved types back and gives each index item its
        // status class.
        String index = AppHost.loadedPage(AppHost.start(), R.id.index_webview);
        assertTrue(index.contains("<span id='numbers1.json' class='listimg fulltestsave'>"));
        assertTrue(index.contains("<span id='arithmetic1.json' class='listimg learntestsave'>"));
    }

    @Test
    public void submittingScoresTheTestAndShowsTheResultUntilRetaken() throws JSONException {
        TestJSInterface page = AppHost.openNewTest(activity, FULL);
        // Question 3's typed 45 is wrong and question 4 is unanswered; the result page marks each
        // question and draws a donut chart of the counts.
        page.submitScore(state("\"1\":\"1\",\"2\":\"0,2\",\"3\":\"45\"", "\"r1\":true", ""));
        String result = page();
        assertTrue(result.contains("<span>Score: 3 of 6</span> <span>Correct: 2</span> <span>Wrong: 1</span> "
                + "<span>Unanswered: 1</span> <span>Time: 0:2:7</span>"));
        assertTrue(result.contains("<div class='question checked correct  ' qno='1'"));
        assertTrue(result.contains("<div class='question wrong  ' qno='3'"));
        assertTrue(result.contains("Correct Ans is : 60"));
        assertTrue(result.contains("<div class='radiost radPrevCorrect'><input type='radio' name='1' value='1' onchange='onCheckChecked(this)' disabled checked>"));
        assertTrue(result.contains("<div class='solution'><div class='sno'>Solution: </div> Speed = distance"));
        assertTrue(result.contains("Highcharts.chart('donutchart'"));
        assertTrue(result.contains("data:[['Correct',2],['Wrong',1],['Unanswered',1]]"));
        assertTrue(result.contains("<script src='highcharts.js'></script>"));
        assertTrue(result.contains("Your score: 3 of 6"));
        assertEquals("updateStyle(\"numbers1.json\",\"fulltestfinish\");", indexScript());

        // Back from the result page keeps the submitted state; reopening shows the result.
        activity.onBackPressed();
        // The result page's answer to back is an empty state, yet the submitted result is kept and
        // shown when the test is reopened.
        AppHost.testInterface(activity).saveState(state("", "", ""));
        assertTrue(reopen().contains("<span>Score: 3 of 6</span>"));

        // Retaking a full test removes its state and result keys and resets the index item to
        // plain listimg.
        AppHost.testInterface(activity).retakeTest();
        assertTrue(page().contains("Answered 0 of 4"));
        assertFalse(results().contains("numbers1.json~FULL_TEST_RESULT"));
        assertFalse(results().contains("numbers1.json"));
        assertEquals("updateStyle(\"numbers1.json\",\"listimg\");", indexScript());
    }

    @Test
    public void scoringFollowsTheMarksAndTheComparisonRules() throws JSONException {
        TestJSInterface page = AppHost.openNewTest(activity, FULL);
        // TX compares as numbers (60.0 = 60), C needs the choices in order (2,0 is not 0,2), a wrong TR
        // loses its negative marks and an unanswered question scores nothing.
        page.submitScore(state("\"1\":\"1\",\"2\":\"2,0\",\"3\":\"60.0\",\"4\":\"0~1,1~1\"", "", ""));
        assertEquals("<div class='advert'><strong>Your score: 1 of 6</strong></div>",
                results().getString("numbers1.json~FULL_TEST_SCORE", null));
        page.retakeTest();
        // Only questions 2 and 4 are answered here, and the result counts no wrong answer.
        page.submitScore(state("\"2\":\"0,2\",\"4\":\"0~0,1~1\"", "", ""));
        assertTrue(results().getString("numbers1.json~FULL_TEST_RESULT", "").startsWith(
                "<span>Score: 4 of 6</span> <span>Correct: 2</span> <span>Wrong: 0</span> <span>Unanswered: 2</span>"));
        // A typed answer that is no number, such as a lone point, is wrong and the result still shows.
        page.retakeTest();
        // The lone point cannot be read as a number, yet scoring finishes and the question is
        // marked wrong.
        page.submitScore(state("\"3\":\".\"", "", ""));
        assertTrue(page().contains("<div class='question wrong  ' qno='3'"));
    }

    @Test
    public void learnTestKeepsItsValidationsAndRestartsFresh() {
        TestJSInterface page = AppHost.openNewTest(activity, LEARN);
        // In a learn test the right and wrong marks and the solutions start hidden until a
        // question is validated.
        assertTrue(page().contains("<span class='rightcheck' style='display:none;' id='stc1'>"));
        activity.onBackPressed();
        // Questions 1 and 3 are validated: 1 is right, and 3's typed 50 is wrong since the answer
        // is 60, so both marks and solution 1 show and solution 2 stays hidden.
        page.saveState(state("\"1\":\"1\",\"3\":\"50\"", "", "\"1\":true,\"3\":true"));
        assertEquals("updateStyle(\"numbers1.json\",\"learntestsave\");", indexScript());

        String resumed = reopen();
        assertTrue(resumed.contains("<span class='rightcheck' style='display:block;' id='stc1'>"));
        assertTrue(resumed.contains("<span class='wrongcheck' style='display:block;' id='vtw3'>"));
        assertTrue(resumed.contains("<div class='solution' style='display:block;' id='sol1'>"));
        assertTrue(resumed.contains("<div class='solution' style='display:none;' id='sol2'>"));
        assertTrue(resumed.contains("<div class='radiost radPrevCorrect'><input type='radio' name='1' value='1' onchange='onCheckChecked(this)' checked>"));
        assertTrue(resumed.contains("value='50'>"));
        // A typed "." is kept as typed when resumed and, once validated, still shows as wrong.
        AppHost.testInterface(activity).saveState(state("\"3\":\".\"", "", "\"3\":true"));
        resumed = reopen();
        assertTrue(resumed.contains("value='.'>"));
        assertTrue(resumed.contains("<span class='wrongcheck' style='display:block;' id='vtw3'>"));

        // Retaking a learn test stores an empty state with a zero timer under the file name, while
        // a full test retake removes that key.
        AppHost.testInterface(activity).retakeTest();
        assertFalse(page().contains("display:block"));
        assertTrue(page().contains("onclick='validateQuestion(\"1\")'"));
        assertEquals("{\"timer\":\"0:0:0\",\"totalSeconds\":0,\"toreview\":{},\"radios\":{},\"validate\":{}}",
                results().getString("numbers1.json", null));
    }
}
