/*
 * Shared static configuration and state for the app. Final strings name test modes, storage keys
 * and the colours used in generated HTML. Non-final statics hold ad switches, ad unit ids and the
 * current test's title, type, marks and answers, and any class can read or reassign them. Group
 * and Topic form the index, which is kept in GROUP_ITEMS next to the raw JSON text and a
 * string-to-string data map. Nothing here synchronises access or resets values, so the last write
 * wins for every caller.
 */
package com.cyrilio.commonlibrary;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KConstants {

    public static String PREV_RESULT_KEY = "COMMON_KEY";

    public static String WEBSITE =  "https://www.studyportal.example";

    /**
     * Defaults to 0 until some caller assigns it.
     */
    public static int BUG_TYPE;

    public static boolean realscore = true;

    /**
     * Null until assigned, so readers must check before indexing.
     */
    public static char packer[];

    public static boolean enableAllAds = true;

         /**
          * These ad switches are plain mutable statics, so turning one off lasts only until the
          * process restarts or some code sets it back.
          */
         public static boolean showInAds = true;
         public static boolean showads = true;
    public static boolean myapp = false;

    public static boolean isDebug = false;


    public static final String LOCK_PURCHASE = "IAP_LOCK_PURCHASE";

    public static final String NOADS = "nc_noads";
    public static final String OFFLINE = "nc_ring";

    public static final String CASE_NEW_FULL_TEST = "NEW_FULL_TEST";
    public static final String CASE_NEW_LEARN_TEST = "NEW_LEARN_TEST";
    public static final String CASE_RESUME_FULL_TEST = "RESUME_FULL_TEST";
    public static final String CASE_RESULTS_FULL_TEST = "RESULTS_FULL_TEST";
    public static final String CASE_RESUME_LEARN_TEST = "RESUME_LEARN_TEST";

    /**
     * Each of these keys starts with "~". They stay the same for the life of the code, so values
     * stored under them can be read back on a later run.
     */
    public static final String PREF_FULL_TEST_CHART = "~FULL_TEST_CHART";
    public static final String PREF_FULL_TEST_RESUME = "~FULL_TEST_RESUME";
    public static final String PREF_FULL_TEST_RESULT = "~FULL_TEST_RESULT";
    public static final String PREF_FULL_TEST_SCORE = "~FULL_TEST_SCORE";
    public static final String PREF_LEARN_TEST_RESUME = "~LEARN_TEST_RESUME";
    public static final String PREF_TEST_TYPE = "~TEST_TYPE";

    /**
     * These are string codes, not colours. "0" is the default for a group child, and "1" to "3"
     * match the three saved-test states named above.
     */
    public static final String COLOR_FULL_TEST_RESUME = "1";
    public static final String COLOR_FULL_TEST_RESULT = "2";
    public static final String COLOR_LEARN_TEST_RESUME = "3";
    public static final String COLOR_DEFAULT_GROUP_CHILD = "0";

    //Ads Settings
    public static String ADMOB_INT_AD = "";
    /**
     * Both delays hold the same value, so the first interstitial wait is no shorter than the later
     * ones.
     */
    public static final int inerstialAdsDelaySubsequent = 90000;
    public static final int inerstialAdsDelayFirstTime = 90000;
    public static String ADMOB_BANNER_ID = "";

    public static final String IAP_SETTINGS = "IAP_SAVED_SETTING";

    /**
     * Held as a string, so compare it with equals rather than ==.
     */
    public static String CURRENT_TEST_TYPE = "0";

    /**
     * All three JSON holders are null until a test loads them.
     */
    public static JSONObject currentTestMarks;
    public static JSONObject currenTestAnswers;
    public static JSONObject currenTestAnswersObj;

    public static String CURRENT_TEST_TITLE = "";

    public static String CURRENT_TEST_NAME = "";

    public static String CURRENT_TEST_TEMP_TITLE = "";
    public static String CURRENT_TEST_TEMP_NAME = "";

    //Webview FilVars
    public static final String MIME_TYPE = "text/html";
    public static final String ENCODING = "utf-8";

    /**
     * Both prefixes end in "id=", so the caller appends the package name to get a complete store
     * link.
     */
    public static final String RATE_URL = "market://details?id=";
    public static final String PLAY_STORE_URL = "http://play.google.com/store/apps/details?id=";
    public static final CharSequence SHARE_TITLE = "Share Via";
    public static final String SHARE_MIME_TYPE = "text/plain";

    /**
     * Not final, and it ends with the same store prefix as PLAY_STORE_URL, so a package name has
     * to be appended before it is shared.
     */
    public static String SHARE_TEXT = "Please Rate It ! Please download the application at : http://play.google.com/store/apps/details?id=";
    public static final String shareSubject = "Awesome App for Students. Must Try!";

    public static View currentSelectedView;

    /**
     * Uses 24-hour time with seconds, for example 05/03/2021 14:07:09.
     */
    public static final String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";


    public static final String KIAP_KEY = "KIAP_KYE";
    public static final String KIAP_DATE = "KIAP_DATE";

    /**
     * Mutable marking weights, set to 1.0 and 0.0 by default.
     */
    public static double positive = 1.0;
    public static double negative = 0.0;

    //Color Schemes
    public static final String success_color = "green";
    public static final String danger_color = "#dc3545";

    public static final String primary_border_color = "#ccc";
    public static final String primary_dark_color = "#143B59";
    public static final String nav_bar_dark_color = "#143B59";
    public static final String light_color = "#FFFFFF";
    public static final String dark_color = "#333";

    public static final String nav_bar_text_hex_color = "#FFFFFF";

    public static final String radio_active_border= "#a05a24";

    public static final String answered_bg_color= "#f6fbf6";

    public static final String body_bg_color= "#143B59";

    public static final String head_bg_color= "#fafad2";
    public static final String head_bg_result_color= "#c9e7ce";

    public static final String list_head_bg_color= "#fafad2";
    public static final String list_head_text_color= "#000000";

    public static final String full_test_save_color= "#aa7aff";
    public static final String learn_test_save_color= "#ff7a43";
    public static final String full_test_finish_color= "#00ff3f";

    public static final String accordian_head_text_color= "#143B59";
    public static final String accordian_head_bg_color= "#FFFFFF";
    public static final String accordian_body_bg_color= "#FFFFFF";

    public static final String section_head_text_color= "#FFFFFF";
    public static final String section_head_bg_color= "#143B59";
    public static final String section_head_border_color= "#808080";
    public static final String section_body_bg_color= "#FFFFFF";

    //Index Views Holding
    public static class Group {
        public String heading;
        /**
         * A null list is stored unchanged.
         */
        public ArrayList<Topic> topics;

        public Group(String heading, ArrayList<Topic> topics) {
            this.heading = heading;
            // The group shares the caller's list rather than copying it.
            this.topics = topics;
        }

    }
    /**
     * The constructor takes title, fname, desc, descid, which is a different order from the field
     * declarations, so pass the arguments by that order.
     */
    public static class Topic {
        public String descid;
        public String desc;
        public String title;
        public String fname;

        public Topic(String title, String fname, String desc, String descid) {
            this.title = title;
            this.fname = fname;
            this.desc = desc;
            this.descid = descid;
        }

    }

    /**
     * Starts empty and is filled by whatever code builds the index. Adding to it again without
     * clearing it first leaves duplicate groups.
     */
    public static ArrayList<Group> GROUP_ITEMS = new ArrayList<Group>();
    public static Map <String, String> JSON_DATA_MAP = new HashMap<String,String>();
    public static String indexDataJSON = "";
    /**
     * Ends with a slash so that a relative asset file name can be appended directly.
     */
    public static final String ANDROID_ASSET_PATH = "file:///android_asset/";

}
