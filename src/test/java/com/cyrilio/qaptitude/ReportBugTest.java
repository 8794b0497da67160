/*
 * Robolectric tests of the bug-report dialog opened from a question of the first shipped test. The
 * shared setup opens that test, reports question "q7~3" and keeps the newest alert dialog, so each
 * test starts from that dialog with four issue types listed. The tests then pick an issue and
 * send, send with no network, or cancel, and check the started activities, toasts and whether the
 * dialog closed.
 */
package com.cyrilio.qaptitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyrilio.commonlibrary.KConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportBugTest {
    private MainActivity activity;
    private AlertDialog dialog;

    @Before
    public void reportFromATestPage() {
        activity = AppHost.start();
        // The send test reads this argument back as question id q7 and question number 3, split at
        // the tilde.
        AppHost.openNewTest(activity, 1).reportBug("q7~3");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, dialog.getListView().getCount());
        // KConstants.BUG_TYPE is static and shared; nothing has been picked yet, so it is still 0.
        assertEquals(0, KConstants.BUG_TYPE);
    }

    @Test
    public void sendOpensAnEmailWithTheReport() {
        // Picking list item 1 is what gives the subject and the issue type "Mistake in the
        // question" checked below.
        shadowOf(dialog).clickOnItem(1);
        AppHost.press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Sending wraps the mail intent in a chooser, so the ACTION_SEND intent is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Quiz Aptitude - Mistake in the question", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Test Name : Number Series and Speed\n"));
        assertTrue(text.contains("Question Number : 3\nQuestion id : q7\n"));
        assertTrue(text.contains("Issue Type : Mistake in the question\n"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineSendOnlyToasts() {
        // With a null active network the app sees no connection, so send only shows a toast and
        // starts nothing.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppHost.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelSendsNothing() {
        AppHost.press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
