/*
 * Drives the HTML challenge screen under Robolectric against the harness's ACS, with a fresh
 * ChallengeHarness for each test that tearDown stops again. Each test runs doChallenge, takes the
 * Intent it starts, and builds ChallengeHtmlActivity from that Intent. Some tests edit the CRes
 * extra inside the Intent before building the activity. The form is submitted by calling the
 * WebView's client directly with the URL a GET submission would produce. The tests then check the
 * page data loaded last, the receiver events collected in app.events, and which loader dialogs are
 * still showing.
 */
package com.elvevio.threeds2.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.elvevio.threeds2.sdk.ChallengeHarness;
import com.elvevio.threeds2.sdk.ChallengeStatusReceiver;
import com.elvevio.threeds2.sdk.pojo.CRes;
import com.nimbusds.jose.util.Base64URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HtmlChallengeTest {
    /**
     * Holds the transaction, the calling activity, the ACS, the recorded receiver events and the
     * completion event shared by every step of a test.
     */
    private ChallengeHarness app;

    @Before
    public void setUp() throws Exception {
        app = new ChallengeHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The challenge built with "05" must start ChallengeHtmlActivity, which the assert checks. The
     * returned Intent carries the "CRes" extra that later tests change before the screen reads it.
     */
    private Intent startHtmlChallenge() throws Exception {
        app.transaction.doChallenge(app.activity, app.challenge("05"), (ChallengeStatusReceiver) app, 5);
        Intent started = app.awaitStartedScreen();
        assertEquals(ChallengeHtmlActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Reads the data most recently handed to loadData on this WebView, so after each ACS reply the
     * new page shows up here.
     */
    private static String page(WebView web) {
        return shadowOf(web).getLastLoadData().data;
    }

    /** The loaders shown since the first n dialogs are all gone. */
    private static void assertNoLoaderSince(int n) {
        // Shown dialogs are kept in the order they appeared, so skipping the first n leaves only
        // those shown after the caller took its count.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog d : shown.subList(n, shown.size()))
            assertFalse(d.getClass().getSimpleName(), d.isShowing());
    }

    @Test
    public void formSubmissionsGoToTheAcsUntilTheRightOtp() throws Exception {
        ChallengeHtmlActivity screen = Robolectric.buildActivity(ChallengeHtmlActivity.class, startHtmlChallenge()).setup().get();
        WebView web = (WebView) screen.getWebView();
        // The loaded form uses GET, so a submission reaches the client as a URL with the entries
        // in its query, which is what the calls below imitate.
        assertTrue(page(web).contains("<form method=\"GET\" action=\"https://emv3ds/challenge\">"));
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The submit throttle wants 800 ms of uptime; the emulated clock starts at 100 ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // A true result tells the WebView not to load the URL itself, because the screen sends it
        // to the ACS instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://emv3ds/challenge?otp=000000x"));
        ChallengeHarness.await(() -> page(web).contains("Incorrect."));
        // The ACS replies to a wrong OTP with a new page, and after one wrong try it reports two
        // tries left.
        assertTrue(page(web).contains("<p>Incorrect. 2 tries left.</p>"));

        // The right OTP arriving through onPageStarted also completes, so both client callbacks
        // lead to the same submission path.
        client.onPageStarted(web, "https://emv3ds/challenge?otp=" + app.otp(), null);
        ChallengeHarness.await(() -> !app.events.isEmpty());
        assertEquals(List.of("completed Y"), app.events);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFormSubmittedTwiceIsSentOnceAndLeavesNoLoader() throws Exception {
        ChallengeHtmlActivity screen = Robolectric.buildActivity(ChallengeHtmlActivity.class, startHtmlChallenge()).setup().get();
        WebView web = (WebView) screen.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        int loaders = ShadowDialog.getShownDialogs().size(); // doChallenge's own loader stays until the screen is gone
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        client.shouldOverrideUrlLoading(web, "https://emv3ds/challenge?otp=000000x");
        // The second identical submission comes at once. If both had reached the ACS, the page
        // would report one try left instead of two.
        client.shouldOverrideUrlLoading(web, "https://emv3ds/challenge?otp=000000x");
        ChallengeHarness.await(() -> page(web).contains("Incorrect."));
        assertTrue(page(web).contains("<p>Incorrect. 2 tries left.</p>"));
        assertNoLoaderSince(loaders);
    }

    @Test
    public void unreachableAcsGivesARuntimeErrorOnEachTryAndKeepsThePage() throws Exception {
        ChallengeHtmlActivity screen = Robolectric.buildActivity(ChallengeHtmlActivity.class, startHtmlChallenge()).setup().get();
        WebView web = (WebView) screen.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        int loaders = ShadowDialog.getShownDialogs().size();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The ACS is stopped only after the clock has passed the throttle, so the failure comes
        // from the network and not from the throttle.
        app.acs.stop();
        client.shouldOverrideUrlLoading(web, "https://emv3ds/challenge?otp=" + app.otp());
        ChallengeHarness.await(() -> !app.events.isEmpty());
        // A second failure is expected with no clock advance, so a failed send must not leave the
        // throttle holding back the next try.
        client.shouldOverrideUrlLoading(web, "https://emv3ds/challenge?otp=" + app.otp()); // at once again
        ChallengeHarness.await(() -> app.events.size() == 2);
        // Only the prefix is matched, because the rest of each runtime error message is not fixed.
        assertEquals(app.events.toString(), 2, app.events.stream().filter(e -> e.startsWith("runtimeError 1 ")).count());
        assertFalse(screen.isFinishing());
        assertNoLoaderSince(loaders);
    }

    @Test
    public void singleQuotedFormMethodBecomesGet() throws Exception {
        Intent intent = startHtmlChallenge();
        ((CRes) intent.getSerializableExtra("CRes")).setAcsHTML(Base64URL.encode(
                "<form method='post' action=\"https://emv3ds/challenge\"><input name=\"otp\"/></form>").toString());
        WebView web = (WebView) Robolectric.buildActivity(ChallengeHtmlActivity.class, intent).setup().get().getWebView();
        // Only the method value changes; its single quotes and the rest of the markup are kept as
        // they were.
        assertEquals("<form method='GET' action=\"https://emv3ds/challenge\"><input name=\"otp\"/></form>", page(web));
    }

    @Test
    public void cResWithoutHtmlEndsInAProtocolError() throws Exception {
        Intent intent = startHtmlChallenge();
        ((CRes) intent.getSerializableExtra("CRes")).setAcsHTML(null);
        ChallengeHtmlActivity screen = Robolectric.buildActivity(ChallengeHtmlActivity.class, intent).setup().get();
        assertEquals(List.of("protocolError 201"), app.events);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refreshHtmlLoadsOnResumeAndBackCancelsAfterConfirmation() throws Exception {
        Intent intent = startHtmlChallenge();
        ((CRes) intent.getSerializableExtra("CRes")).setAcsHTMLRefresh(Base64URL.encode("<html><body>Refreshed</body></html>").toString());
        ActivityController<ChallengeHtmlActivity> controller = Robolectric.buildActivity(ChallengeHtmlActivity.class, intent).setup();
        WebView web = (WebView) controller.get().getWebView();
        // The refresh HTML is loaded when the screen resumes, so a pause followed by a resume must
        // replace the page.
        controller.pause().resume();
        assertEquals("<html><body>Refreshed</body></html>", page(web));

        controller.get().onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Only the positive button of the back confirmation cancels. The receiver then hears the
        // BACK_PRESSED action before the cancel, and the completion status is N.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ChallengeHarness.await(() -> app.events.contains("cancelled"));
        assertEquals(List.of("acsPageActionTaken BACK_PRESSED", "cancelled"), app.events);
        assertEquals("N", app.completion.getTransactionStatus());
        assertTrue(controller.get().isFinishing());
    }
}
