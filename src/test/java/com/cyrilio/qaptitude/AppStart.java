/*
 * Starts MainActivity through AppHost, then prints the app name, the toolbar title, whether each
 * main view is visible, and the index page's HTML reduced to text. It asserts nothing, so it fails
 * only if startup throws.
 */
package com.cyrilio.qaptitude;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs MainActivity in Robolectric and prints what the screen shows.
 * Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity activity = AppHost.start();
        StringBuilder screen = new StringBuilder("\n=== " + activity.getString(R.string.app_name) + " ===\n");
        screen.append("Title: ").append(((TextView) activity.findViewById(R.id.appTitle)).getText()).append('\n');
        int[] ids = {R.id.toolbar, R.id.index_webview, R.id.webview, R.id.progressbar, R.id.adView};
        for (int id : ids) {
            screen.append(activity.getResources().getResourceEntryName(id)).append(": ")
                    .append(activity.findViewById(id).getVisibility() == View.VISIBLE ? "visible" : "hidden").append('\n');
        }
        String page = AppHost.loadedPage(activity, R.id.index_webview);
        // Keeps the body, drops HTML comments and ends a line at each closing div or section. It
        // then turns other tags into spaces, strips spaces and › marks around line breaks, and
        // finally collapses runs of spaces.
        String body = page.substring(page.indexOf("<body>"))
                .replaceAll("<!--.*?-->", "")
                .replaceAll("</div>|</section>", "\n")
                .replaceAll("<[^>]+>", " ")
                .replaceAll("[ \u203a]*\n[\\s\u203a]*", "\n")
                .replaceAll(" {2,}", " ");
        screen.append("Index page (text):\n").append(body.trim()).append('\n');
        System.out.println(screen);
    }
}
