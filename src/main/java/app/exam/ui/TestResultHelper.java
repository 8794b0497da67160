/*
 * Derives a test's progress status from preferences saved under PREV_RESULT_KEY. The result is a
 * CSS class name that IndexHelperClass places on the test's index row to colour its badge.
 */
package app.exam.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.KConstants;

public class TestResultHelper {

    public static String getTestStatus(final AppCompatActivity activity, final String fileName) {
        final String testType = ExamHelper.getPreference(activity, KConstants.PREV_RESULT_KEY, fileName + KConstants.PREF_TEST_TYPE);
        // Type "0" with a saved entry under the file name gives learntestsave. Type "1" gives
        // fulltestfinish when a result key exists, and otherwise fulltestsave when a saved entry
        // exists. Every other case returns "".
        if (testType.equals("0")) {
            // Learn test with any saved state
            if (ExamHelper.hasPreference(activity, KConstants.PREV_RESULT_KEY, fileName)) {
                return "learntestsave";
            }
        } else if (testType.equals("1")) {
            // Full test: finished result or saved state
            if (ExamHelper.hasPreference(activity, KConstants.PREV_RESULT_KEY, fileName + KConstants.PREF_FULL_TEST_RESULT)) {
                return "fulltestfinish";
            } else if (ExamHelper.hasPreference(activity, KConstants.PREV_RESULT_KEY, fileName)) {
                return "fulltestsave";
            }
        }
        return "";
    }
}
