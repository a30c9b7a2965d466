/*
 * Tests the feedback and rating screens against the stub backend, checking what each submit posts,
 * the toast it shows and whether the screen finishes. Before each test, setUp records how long the
 * backend's post log already is. newPosts then reads only what was appended after that point, so a
 * test sees just its own requests. The last test points the API base at a closed port and restores
 * the old value afterwards, so the other tests keep the stub backend.
 */
package com.beldelor.ings.pix.onvpn.act;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.beldelor.ings.pix.onvpn.Host;
import com.beldelor.ings.pix.onvpn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import app.util.ByteUtil;

/** Feedback and rating: what is posted to the backend, the toast, the screen closing. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRateTest {
    /**
     * A path relative to the working directory, so the tests must run from the directory that
     * holds the stub server's files.
     */
    private static final Path POSTS = Paths.get("stubs/server/posts.log");
    private long postsStart;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // A missing log counts as length 0. If the log exists with 1200 bytes, postsStart is 1200
        // and later reads skip those bytes.
        postsStart = Files.exists(POSTS) ? Files.size(POSTS) : 0;
    }

    /** What the backend logged since the test began. */
    private String newPosts() throws Exception {
        // With no log at all, the test sees an empty string, so a contains check fails instead of
        // throwing.
        if (!Files.exists(POSTS)) {
            return "";
        }
        try (RandomAccessFile file = new RandomAccessFile(POSTS.toFile(), "r")) {
            // The new part is the current length minus the start offset. A log that grew from 1200
            // to 1350 bytes gives a 150-byte array, filled from offset 1200.
            byte[] bytes = new byte[(int) (file.length() - postsStart)];
            file.seek(postsStart);
            file.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void feedbackIsPostedOnlyWithTextThenScreenCloses() throws Exception {
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity activity = controller.get();

        // An empty submit must do nothing: no loading dialog is created, no toast appears and the
        // screen stays open.
        activity.findViewById(R.id.submit).performClick();
        // Running the queued main-thread work first makes sure anything the click posted has
        // already happened before the null checks.
        shadowOf(getMainLooper()).idle();
        assertNull(activity.loadingDialog);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The nanoTime suffix makes the text unique, so the log match below cannot come from an
        // earlier run.
        String text = "slow at night " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.content)).setText(text);
        activity.findViewById(R.id.submit).performClick();
        assertTrue(activity.loadingDialog.isShowing());
        assertTrue(Host.idleUntil(activity::isFinishing, 15000));
        assertEquals("Successful", ShadowToast.getTextOfLatestToast());
        // Spaces appear as '+' because the content is form-encoded in the logged request. The
        // first argument prints the whole new log if the match fails.
        assertTrue(newPosts(), newPosts().contains("/api?act=feedback content=" + text.replace(' ', '+')));
        controller.pause().stop().destroy();
        // After teardown, the dialog must no longer be showing, so destroying the screen dismisses
        // it.
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void rateNeedsAStarThenPostsStars() throws Exception {
        RateActivity activity = Robolectric.buildActivity(RateActivity.class).setup().get();

        activity.findViewById(R.id.submit).performClick();
        // Submitting with no stars shows a warning toast instead of posting anything.
        assertEquals("Please choose at least one star", ShadowToast.getTextOfLatestToast());
        assertNull(activity.loadingDialog);
        assertFalse(activity.isFinishing());

        // The toast is cleared so the success check below cannot match the warning toast shown
        // before.
        ShadowToast.reset();
        activity.ratingBar.setRating(3);
        activity.findViewById(R.id.submit).performClick();
        assertTrue(activity.loadingDialog.isShowing());
        assertTrue(Host.idleUntil(activity::isFinishing, 15000));
        assertEquals("Successful", ShadowToast.getTextOfLatestToast());
        // The rating is posted as a float, so 3 stars is logged as 3.0.
        assertTrue(newPosts(), newPosts().contains("/api?act=feedback stars=3.0"));
    }

    /** Without a reachable backend both screens still thank the user and close (their error listeners). */
    @Test
    public void unreachableBackendStillClosesBothScreens() throws Exception {
        // The current API base is kept so the finally block can put it back for the other tests.
        String api = System.getProperty(ByteUtil.API_BASE);
        // Port 1 on loopback has no listener, so each request fails and goes down the screens'
        // error path.
        System.setProperty(ByteUtil.API_BASE, "http://127.0.0.1:1");
        try {
            FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
            ((EditText) feedBack.findViewById(R.id.content)).setText("offline");
            feedBack.findViewById(R.id.submit).performClick();
            assertTrue(Host.idleUntil(feedBack::isFinishing, 15000));
            assertEquals("Successful", ShadowToast.getTextOfLatestToast());

            ShadowToast.reset();
            RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
            rate.ratingBar.setRating(5);
            rate.findViewById(R.id.submit).performClick();
            assertTrue(Host.idleUntil(rate::isFinishing, 15000));
            assertEquals("Successful", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty(ByteUtil.API_BASE, api);
        }
    }
}
