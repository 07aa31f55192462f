/*
 * Checks the notifications screen, the poll it leads to and the thank-you screen against the stub
 * backend. openNotifications opens the list from Home and waits for its three seeded rows.
 * awaitQuestion waits until the poll shows as many options as OPTIONS and then checks the
 * question. votes reads the counts the backend keeps, so a test can see that one submit raised
 * only the chosen option.
 */
package com.quavovel.admin.oneriya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavovel.admin.oneriya.ManagerMeets.Home_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.NotificationActivity;
import com.quavovel.admin.oneriya.ManagerMeets.PollingQuestionActivity;
import com.quavovel.admin.oneriya.ManagerMeets.ThankYouActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/** Job 14: notifications, the live poll and the thank-you screen. */
public class NotificationAndPollTest extends AppTestBase {

    /**
     * Shared by the poll tests: the seeded question and its options in shown order, which
     * awaitQuestion and the index-based choice rely on.
     */
    private static final String QUESTION = "Which session did you enjoy most today?";
    private static final List<String> OPTIONS = Arrays.asList("Opening Keynote", "Market Review", "Team Workshop");

    @Test
    public void notificationsShowTheDayTheMessagesAndThePollRowWhenTheQuizIsOn() throws Exception {
        Home_Activity home = signInWithGoogle(USER, USER_DOB);
        NotificationActivity notifications = openNotifications(home);

        assertEquals("Wednesday , Aug 29", text(notifications, R.id.date));
        assertEquals(Arrays.asList("Welcome! Registration opens at 9:00 AM.", "29 Aug 2018 08:00 AM",
                "The opening keynote starts at 10:00 AM in the main hall.", "29 Aug 2018 09:30 AM",
                "Today's poll is open: tell us your favourite session.", "29 Aug 2018 12:00 PM"),
                texts(notifications.findViewById(R.id.sponser_recyclerview)));
        // The poll row shows while the backend's quizFlag is on.
        assertEquals(View.VISIBLE, notifications.findViewById(R.id.linear_start_poll).getVisibility());

        // On a freshly opened screen, turning quizFlag off hides the poll row, and changing the
        // backend's today value changes the date header, which is derived from it.
        StubBackend.db().getJSONObject("notification").put("quizFlag", 0).put("today", "08/30/2018");
        notifications = openNotifications(home);
        assertEquals("Thursday , Aug 30", text(notifications, R.id.date));
        assertEquals(View.GONE, notifications.findViewById(R.id.linear_start_poll).getVisibility());
    }

    @Test
    public void thePollShowsItsOptionsWantsAChoiceAndCountsTheVote() throws Exception {
        NotificationActivity notifications = openNotifications(signInWithGoogle(USER, USER_DOB));
        notifications.findViewById(R.id.poll_question).performClick();
        PollingQuestionActivity poll = next(notifications, PollingQuestionActivity.class);
        awaitQuestion(poll);
        assertEquals(OPTIONS, texts(poll.findViewById(R.id.question_id)));

        // Submitting with no option picked shows a toast and starts nothing.
        poll.findViewById(R.id.submit).performClick();
        assertEquals("Please select Option", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(poll).peekNextStartedActivity());

        ViewGroup options = (ViewGroup) poll.findViewById(R.id.question_id);
        // The option group's children follow OPTIONS, so the index of the text picks that button.
        options.getChildAt(OPTIONS.indexOf("Market Review")).performClick();
        poll.findViewById(R.id.submit).performClick();
        idleUntil("the thank-you screen", () -> shadowOf(poll).peekNextStartedActivity() != null);
        ThankYouActivity thanks = next(poll, ThankYouActivity.class);
        assertTrue(poll.isFinishing());
        // Only the chosen option's count rises; votes() reads 0 for an option without a votes
        // field.
        assertEquals(1, votes("Market Review"));
        assertEquals(0, votes("Opening Keynote"));

        // Going back home from the thank-you screen finishes it.
        thanks.findViewById(R.id.thankyou_back_home).performClick();
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void refreshLoadsTheQuestionAfterAFailedLoad() throws Exception {
        // The seeded questions are kept aside and an empty list is served, so the first load
        // fails; restoring the same array later lets refresh load them.
        JSONArray questions = StubBackend.db().getJSONArray("poll");
        StubBackend.db().put("poll", new JSONArray());
        PollingQuestionActivity poll = Robolectric.buildActivity(PollingQuestionActivity.class).setup().get();
        View refresh = poll.findViewById(R.id.refresh);
        // A failed load shows the refresh button, puts the message where the question goes, and
        // hides submit.
        idleUntil("the load to fail", () -> refresh.getVisibility() == View.VISIBLE);
        assertEquals("Sorry,Unable to load Question Please click on Refresh ", text(poll, R.id.poll_question));
        assertEquals(View.GONE, poll.findViewById(R.id.submit).getVisibility());

        StubBackend.db().put("poll", questions);
        // On a successful reload the refresh button hides and submit shows again.
        refresh.performClick();
        awaitQuestion(poll);
        assertEquals(OPTIONS, texts(poll.findViewById(R.id.question_id)));
        assertEquals(View.GONE, refresh.getVisibility());
        assertEquals(View.VISIBLE, poll.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void aPullAnsweredWithoutStatusTrueStopsTheSpinnerAndKeepsNoStaleMessage() throws Exception {
        NotificationActivity notifications = openNotifications(signInWithGoogle(USER, USER_DOB));
        // Inside the try block the Notification endpoint answers 200 with a Status that is not
        // true, which the pull must treat as a failure.
        try (AutoCloseable down = answer("Notification", 200, "{\"Status\":\"false\"}")) {
            pullOfflineThenFailing(notifications, R.id.sponser_recyclerview);
        }
    }

    private static NotificationActivity openNotifications(Home_Activity home) {
        forgetStartedActivities(shadowOf(home));
        home.findViewById(R.id.nav_notification).performClick();
        NotificationActivity notifications = next(home, NotificationActivity.class);
        RecyclerView list = (RecyclerView) notifications.findViewById(R.id.sponser_recyclerview);
        // Three rows is the seeded count of notifications.
        idleUntil("the notifications", () -> list.getChildCount() == 3);
        return notifications;
    }

    private static void awaitQuestion(PollingQuestionActivity poll) {
        ViewGroup options = (ViewGroup) poll.findViewById(R.id.question_id);
        idleUntil("the poll question", () -> options.getChildCount() == OPTIONS.size());
        assertEquals(QUESTION, text(poll, R.id.poll_question));
    }

    private static int votes(String option) throws Exception {
        JSONArray options = StubBackend.db().getJSONArray("poll").getJSONObject(0).getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            JSONObject o = options.getJSONObject(i);
            if (o.getString("option").equals(option)) {
                // optInt gives 0 when the option has no votes field yet.
                return o.optInt("votes");
            }
        }
        throw new AssertionError("no option " + option);
    }
}
