/*
 * Receives calls from the test page's script and keeps the current test's state, type and result
 * in the PREV_RESULT_KEY preferences. Entries are keyed by KConstants.CURRENT_TEST_NAME plus
 * suffixes. JavascriptInterface calls arrive off the UI thread, so each method writes preferences
 * directly and moves view work onto runOnUiThread: refreshing the index status, reloading the test
 * page and showing dialogs. Once submitScore stores a result, saveState ignores further saves
 * until retakeTest clears every key for the test and starts it again.
 */
package app.exam.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.KConstants;
import com.cyrilio.commonlibrary.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Locale;

/**
 * The test page's bridge to the app (myscript.js calls it as TestJSInterface): saving, submitting
 * and retaking the current test, and reporting a problem with a question.
 */
public class TestJSInterface {
    private final AppCompatActivity activity;

    public TestJSInterface(AppCompatActivity activity) {
        this.activity = activity;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(KConstants.PREV_RESULT_KEY, Context.MODE_PRIVATE);
    }

    /** Stores the page's state for the current test; a submitted test keeps its state as it is. */
    @JavascriptInterface
    public void saveState(String state) {
        String name = KConstants.CURRENT_TEST_NAME;
        // A stored full-test result freezes the saved state, so page saves after submitting cannot
        // replace the answers the result was scored from.
        if (prefs().contains(name + KConstants.PREF_FULL_TEST_RESULT)) {
            return;
        }
        // commit blocks until written, so the status read next by refreshIndexStatus reflects this
        // save.
        prefs().edit().putString(name, state)
                .putString(name + KConstants.PREF_TEST_TYPE, KConstants.CURRENT_TEST_TYPE).commit();
        activity.runOnUiThread(this::refreshIndexStatus);
    }

    /**
     * Scores a full test's state against the current answers and marks (TX as numbers, others as
     * equal strings; +p right, -n wrong, nothing unanswered), stores its result and shows it.
     */
    @JavascriptInterface
    public void submitScore(String state) throws JSONException {
        // Malformed state or a missing "radios" object throws JSONException back to the page's
        // call.
        JSONObject stateObj = new JSONObject(state);
        JSONObject radios = stateObj.getJSONObject("radios");
        double score = 0, total = 0;
        int correct = 0, wrong = 0, unanswered = 0;
        // Iterates the answer key, not the page's choices, so a question the page never recorded
        // counts as unanswered; every number also needs a marks entry or getJSONObject throws.
        Iterator<String> numbers = KConstants.currenTestAnswers.keys();
        while (numbers.hasNext()) {
            String number = numbers.next();
            JSONObject answer = KConstants.currenTestAnswers.getJSONObject(number);
            JSONObject marks = KConstants.currentTestMarks.getJSONObject(number);
            // Each question adds its positive mark to the total whether or not it was answered.
            total += Double.parseDouble(marks.getString("p"));
            // A missing choice reads as ""; e.g. with p=1 and n=0.25, two right, one wrong and one
            // unanswered of four score 2 - 0.25 = 1.75 of 4.
            String chosen = radios.optString(number, "");
            if (chosen.isEmpty()) {
                unanswered++;
            } else if (isRight(answer.getString("answertype"), answer.getString("answer"), chosen)) {
                correct++;
                score += Double.parseDouble(marks.getString("p"));
            } else {
                wrong++;
                // Negative marking can take the score below zero.
                score -= Double.parseDouble(marks.getString("n"));
            }
        }
        String name = KConstants.CURRENT_TEST_NAME;
        // All five keys go in one commit, including type "1", so AppUtils.startOrResumeTest later
        // finds a submitted full test and opens its results.
        prefs().edit().putString(name, state)
                .putString(name + KConstants.PREF_TEST_TYPE, "1")
                .putString(name + KConstants.PREF_FULL_TEST_RESULT,
                        "<span>Score: " + format(score) + " of " + format(total) + "</span> <span>Correct: " + correct
                                + "</span> <span>Wrong: " + wrong + "</span> <span>Unanswered: " + unanswered
                                + "</span> <span>Time: " + stateObj.optString("timer") + "</span>")
                .putString(name + KConstants.PREF_FULL_TEST_CHART,
                        "<script>window.addEventListener('load',function(){Highcharts.chart('donutchart',{"
                                + "chart:{type:'pie'},title:{text:'Your result'},credits:{enabled:false},"
                                + "colors:['green','#dc3545','#999999'],plotOptions:{pie:{innerSize:'55%'}},"
                                + "series:[{name:'Questions',data:[['Correct'," + correct + "],['Wrong'," + wrong
                                + "],['Unanswered'," + unanswered + "]]}]});});</script>")
                .putString(name + KConstants.PREF_FULL_TEST_SCORE,
                        "<div class='advert'><strong>Your score: " + format(score) + " of " + format(total) + "</strong></div>")
                .commit();
        // The result page loads only after the commit, so the stored result is in place when it is
        // built.
        activity.runOnUiThread(() -> {
            refreshIndexStatus();
            ExamHelper.loadTestPage(KConstants.CASE_RESULTS_FULL_TEST, activity);
        });
    }

    /**
     * TX answers compare as numbers, so "2.50" matches "2.5"; an empty key or a non-numeric key or
     * choice counts as wrong. Other types must match exactly, so "b" and "B" differ.
     */
    static boolean isRight(String answerType, String key, String chosen) {
        if (answerType.equals("TX")) {
            try {
                return !key.isEmpty() && Double.parseDouble(key) == Double.parseDouble(chosen);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return key.equals(chosen);
    }

    private static String format(double value) {
        // Up to two decimals with a dot whatever the device locale: 1.75 stays "1.75", 2.0 becomes
        // "2", 1.666 becomes "1.67".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** Clears the current test's saved state and result, and starts it anew in the same mode. */
    @JavascriptInterface
    public void retakeTest() {
        String name = KConstants.CURRENT_TEST_NAME;
        // Removes the same five keys submitScore writes, so the test reads as never started.
        prefs().edit().remove(name).remove(name + KConstants.PREF_TEST_TYPE)
                .remove(name + KConstants.PREF_FULL_TEST_RESULT).remove(name + KConstants.PREF_FULL_TEST_CHART)
                .remove(name + KConstants.PREF_FULL_TEST_SCORE).commit();
        activity.runOnUiThread(() -> {
            // CURRENT_TEST_TYPE still holds the mode the test was taken in, so a learn test
            // restarts as learn. The status refresh runs after the load because a new learn test
            // first writes its empty state.
            ExamHelper.loadTestPage(KConstants.CURRENT_TEST_TYPE.equals("0")
                    ? KConstants.CASE_NEW_LEARN_TEST : KConstants.CASE_NEW_FULL_TEST, activity);
            refreshIndexStatus();
        });
    }

    /** Asks for the kind of problem with the question questionKey ("id~number") and reports it. */
    @JavascriptInterface
    public void reportBug(final String questionKey) {
        activity.runOnUiThread(() -> {
            // Reset to 0 to match the dialog's preselected first item, so pressing Send without
            // picking reports that type.
            KConstants.BUG_TYPE = 0;
            new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    .setTitle("Report a problem")
                    .setSingleChoiceItems(R.array.bug_type_array, 0, new BugTypeListener())
                    .setPositiveButton("Send", new ReportBugListener(activity, questionKey))
                    .setNegativeButton("Cancel", new DismissListener())
                    .show();
        });
    }

    /** Gives the current test's item on the index the colour of its status. */
    private void refreshIndexStatus() {
        // An empty status falls back to the "listimg" style.
        String status = TestResultHelper.getTestStatus(activity, KConstants.CURRENT_TEST_NAME);
        WebView index = activity.findViewById(R.id.index_webview);
        // JSONObject.quote turns each value into a quoted, escaped string literal, so a test name
        // containing quotes still forms a valid updateStyle call.
        index.evaluateJavascript("updateStyle(" + JSONObject.quote(KConstants.CURRENT_TEST_NAME) + ","
                + JSONObject.quote(status.isEmpty() ? "listimg" : status) + ");", null);
    }
}
