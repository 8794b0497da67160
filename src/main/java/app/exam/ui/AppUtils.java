/*
 * Reads bundled JSON assets into KConstants' shared static fields and decides how the current test
 * opens from its saved preferences. It also runs small activity actions: a fading splash, ad
 * visibility, rating and sharing. startOrResumeTest reads KConstants.CURRENT_TEST_NAME and hands
 * the chosen case to ExamHelper.loadTestPage. That method builds the page from the data
 * loadJsonData stored under that name, so the data must be loaded first. The other helpers are
 * independent and act only on the activity passed in.
 */
package app.exam.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.KConstants;
import com.cyrilio.commonlibrary.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** The app's side of MHelperInterface: index and test data, starting tests, ads, rate and share. */
public class AppUtils {
    private static final String INDEX_FILE = "index.json";

    public static void loadIndexJson(AppCompatActivity activity) {
        // A missing or unreadable asset leaves an empty string here rather than throwing; see
        // readAsset.
        KConstants.indexDataJSON = readAsset(activity, INDEX_FILE);
    }

    public static void loadJsonData(String name, AppCompatActivity activity) {
        // Keyed by the asset name, which is the key ExamHelper.loadTestPage later looks up through
        // KConstants.CURRENT_TEST_NAME.
        KConstants.JSON_DATA_MAP.put(name, readAsset(activity, name));
    }

    /**
     * Reads the whole asset as UTF-8 text; on IOException it logs and returns an empty string, so
     * an empty result also stands for a read failure.
     */
    private static String readAsset(AppCompatActivity activity, String name) {
        try (InputStream in = activity.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream; each pass copies one chunk, e.g. a
            // 10000-byte asset arrives as 8192 and then 1808 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once after all bytes are gathered keeps a multi-byte UTF-8 character that
            // straddles two chunks intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("AppUtils", "Cannot read asset " + name, e);
            return "";
        }
    }

    public static boolean isWebUrl(String fname) {
        return fname.startsWith("http://") || fname.startsWith("https://");
    }

    public static void openUrl(AppCompatActivity activity, String url) {
        // Throws ActivityNotFoundException when nothing handles the URL, since unlike rateApp
        // nothing here catches it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * A test with no saved state asks for learn or full mode; a saved one resumes in its own mode,
     * and a submitted full test shows its result.
     */
    public static void startOrResumeTest(AppCompatActivity activity) {
        String name = KConstants.CURRENT_TEST_NAME;
        // The bare test name holds the saved state, and its presence alone means the test was
        // begun.
        if (ExamHelper.hasPreference(activity, KConstants.PREV_RESULT_KEY, name)) {
            // Type "0" is learn and "1" is full, as loadTestPage sets them; a missing type reads
            // as "", matches neither, and so falls through to resuming a full test.
            String testType = ExamHelper.getPreference(activity, KConstants.PREV_RESULT_KEY, name + KConstants.PREF_TEST_TYPE);
            if (testType.equals("0")) {
                ExamHelper.loadTestPage(KConstants.CASE_RESUME_LEARN_TEST, activity);
            } else if (testType.equals("1")
                    && ExamHelper.hasPreference(activity, KConstants.PREV_RESULT_KEY, name + KConstants.PREF_FULL_TEST_RESULT)) {
                // A full test with a stored result was already submitted, so its result page opens
                // instead of the questions.
                ExamHelper.loadTestPage(KConstants.CASE_RESULTS_FULL_TEST, activity);
            } else {
                ExamHelper.loadTestPage(KConstants.CASE_RESUME_FULL_TEST, activity);
            }
        } else {
            // The preselected item is CURRENT_TEST_TYPE parsed as an index, so "0" preselects
            // Learn and "1" Full test; the listeners act on the choice. The dialog cannot be
            // cancelled, so the user must press Start or Cancel.
            new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    .setTitle(KConstants.CURRENT_TEST_TEMP_TITLE)
                    .setSingleChoiceItems(new String[]{"Learn (check each answer)", "Full test (scored at the end)"},
                            Integer.parseInt(KConstants.CURRENT_TEST_TYPE), new TestTypeListener())
                    .setPositiveButton("Start", new StartTestListener(activity))
                    .setNegativeButton("Cancel", new ShowIndexListener(activity))
                    .setCancelable(false)
                    .show();
        }
    }

    /** A splash with the app's name covers the index, then fades away. */
    public static void showSplash(AppCompatActivity activity) {
        // android.R.id.content is the activity's content root, so a MATCH_PARENT child added last
        // draws over everything already there.
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final TextView splash = new TextView(activity);
        splash.setText(R.string.app_name);
        splash.setTextColor(Color.WHITE);
        splash.setTextSize(28);
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(Color.parseColor(KConstants.body_bg_color));
        content.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The splash waits 700 ms, then fades over 500 ms; the end action takes the transparent
        // view out of the hierarchy.
        splash.animate().alpha(0f).setStartDelay(700).setDuration(500)
                .withEndAction(() -> content.removeView(splash));
    }

    /** Whole days from a KConstants.DATE_FORMAT date to now; 0 when it does not parse. */
    public static int daysSince(String date) {
        try {
            // Only a ParseException yields 0; the date is read with the default locale.
            Date then = new SimpleDateFormat(KConstants.DATE_FORMAT).parse(date);
            // toDays truncates, so 47 hours back gives 1; a date in the future gives a negative
            // count.
            return (int) TimeUnit.MILLISECONDS.toDays(new Date().getTime() - then.getTime());
        } catch (ParseException e) {
            return 0;
        }
    }

    public static void enableAds(AppCompatActivity activity) {
        // Visibility still depends on KConstants.enableAllAds inside loadBannerAd.
        loadBannerAd(activity);
    }

    /** The ad service is not part of this build: a placeholder stands where the banner goes. */
    public static void loadBannerAd(AppCompatActivity activity) {
        // With enableAllAds false the view keeps whatever visibility it had; only disableAds hides
        // it.
        if (KConstants.enableAllAds) {
            activity.findViewById(R.id.adView).setVisibility(View.VISIBLE);
        }
    }

    public static void disableAds(AppCompatActivity activity) {
        // Hides the view regardless of state and leaves KConstants.enableAllAds unchanged.
        activity.findViewById(R.id.adView).setVisibility(View.GONE);
    }

    public static void rateApp(AppCompatActivity activity) {
        String packageName = activity.getPackageName();
        try {
            // Tries the store app's URL first; if no activity handles it, the web store URL with
            // the same package name is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KConstants.RATE_URL + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KConstants.PLAY_STORE_URL + packageName)));
        }
    }

    public static void shareApp(AppCompatActivity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(KConstants.SHARE_MIME_TYPE);
        share.putExtra(Intent.EXTRA_SUBJECT, KConstants.shareSubject);
        // The text ends with the package name, which completes the link to this app's listing.
        share.putExtra(Intent.EXTRA_TEXT, KConstants.SHARE_TEXT + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, KConstants.SHARE_TITLE));
    }
}
