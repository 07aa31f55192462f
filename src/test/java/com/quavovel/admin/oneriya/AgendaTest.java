/*
 * Tests the agenda by signing in through Google, opening it from Home and waiting with idleUntil
 * until a day page is filled before reading it. The helpers chain: openAgenda gives the activity,
 * dayPage a fragment found by class, row an event row found by title, and askOn the question
 * screen that row starts. Backend data is changed through StubBackend.db() before the screens
 * load, and stored questions are read back from the same object.
 */
package com.quavovel.admin.oneriya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.quavovel.admin.oneriya.ManagerMeets.AskQuestion_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Common_Utility;
import com.quavovel.admin.oneriya.ManagerMeets.Day1;
import com.quavovel.admin.oneriya.ManagerMeets.Day2;
import com.quavovel.admin.oneriya.ManagerMeets.Day3;
import com.quavovel.admin.oneriya.ManagerMeets.Day4;
import com.quavovel.admin.oneriya.ManagerMeets.Event_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Home_Activity;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubBackend;

/** The agenda (Event_Activity with its day tabs) and asking a speaker a question (AskQuestion_Activity). */
public class AgendaTest extends AppTestBase {

    @Test
    public void firstTabShowsDayOneAndAQuestionIsStoredUnderItsEvent() throws Exception {
        // Blanking the first event's description before the agenda loads gives day one a row with
        // none; the last step rebinds that row's view.
        StubBackend.db().getJSONObject("events").getJSONObject("29Aug2018").getJSONArray("EventDetailsList")
                .getJSONObject(0).put("Description", "");
        Event_Activity agenda = openAgenda(signInWithGoogle(USER, USER_DOB));
        Fragment day1 = dayPage(agenda, Day1.class, "Day 1");

        assertEquals("Registration and Welcome", text(row(day1, "Registration and Welcome"), R.id.title));
        // The time and its AM/PM mark sit on two lines of one view.
        assertEquals("09:00\nAM", text(row(day1, "Registration and Welcome"), R.id.time));
        assertFalse(row(day1, "Registration and Welcome").findViewById(R.id.ask_q).isShown());
        // A break row is matched by its raw title text "tea_break"; it shows the break layout
        // instead of the meeting one, with a readable label.
        View tea = row(day1, "tea_break");
        assertTrue(tea.findViewById(R.id.relative_break).isShown());
        assertFalse(tea.findViewById(R.id.relative_meeting).isShown());
        assertEquals("Tea Break", text(tea, R.id.txt_break));
        assertTrue(row(day1, "Opening Keynote").findViewById(R.id.ask_q).isShown());

        AskQuestion_Activity ask = askOn(agenda, day1, "Opening Keynote");
        assertEquals("Opening Keynote", text(ask, R.id.event_title));
        ((EditText) ask.findViewById(R.id.question)).setText("How do we measure the plan?");
        ask.findViewById(R.id.submitq).performClick();
        // The wait ends when the question screen closes itself after sending; only then are the
        // toast and the stored row read.
        idleUntil("the question to be sent", ask::isFinishing);

        assertEquals("Question Send Successfully", ShadowToast.getTextOfLatestToast());
        JSONObject stored = last(StubBackend.db().getJSONArray("questions"));
        // The newest stored question must carry the keynote's event id from the backend data, the
        // typed text and the signed-in employee's code.
        assertEquals("2", stored.getString("EventDetailsId"));
        assertEquals("How do we measure the plan?", stored.getString("Question"));
        assertEquals(USER, stored.getString("empcode"));

        // The row without a description, bound again to the keynote as scrolling does, shows the keynote's.
        View registration = row(day1, "Registration and Welcome");
        RecyclerView.Adapter events = list(day1).getAdapter();
        // Binding the registration row's holder at position 1 reuses a view that showed no
        // description for an event that has one.
        events.bindViewHolder(list(day1).getChildViewHolder(registration), 1);
        assertTrue(registration.findViewById(R.id.desc).isShown());
        assertEquals("The year in review and the plan ahead.", text(registration, R.id.desc));
    }

    @Test
    public void eachTabShowsItsOwnDay() {
        Event_Activity agenda = openAgenda(signInWithGoogle(USER, USER_DOB));
        TabLayout tabs = (TabLayout) agenda.findViewById(R.id.tabs);
        assertEquals("Day 1", tabs.getTabAt(0).getText().toString());
        // Day 1's page is the first test's; each other tab loads its own day.
        Class<?>[] pages = {Day2.class, Day3.class, Day4.class};
        // For i = 1 the loop expects the label "Day 2" and the page pages[0], Day2; i stops at 3
        // for Day4.
        for (int i = 1; i <= pages.length; i++) {
            assertEquals("Day " + (i + 1), tabs.getTabAt(i).getText().toString());
            // Selecting the tab lets its page load; dayPage then waits until that page shows its
            // label and at least one row.
            tabs.getTabAt(i).select();
            dayPage(agenda, pages[i - 1], "Day " + (i + 1));
        }
    }

    @Test
    public void anEmptyQuestionShowsTheFieldErrorAndSendsNothing() throws Exception {
        Event_Activity agenda = openAgenda(signInWithGoogle(USER, USER_DOB));
        AskQuestion_Activity ask = askOn(agenda, dayPage(agenda, Day1.class, "Day 1"), "Market Review");
        // Counts taken before the tap let the asserts prove that no dialog opened and no question
        // reached the backend.
        int dialogs = ShadowDialog.getShownDialogs().size();
        int questions = StubBackend.db().getJSONArray("questions").length();

        ask.findViewById(R.id.submitq).performClick();

        assertEquals("Please write your Question", ((EditText) ask.findViewById(R.id.question)).getError().toString());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(ask.isFinishing());
        assertEquals(questions, StubBackend.db().getJSONArray("questions").length());
    }

    @Test
    public void answersThatArriveAfterTheAgendaIsClosedAreDropped() {
        Home_Activity home = signInWithGoogle(USER, USER_DOB);
        forgetStartedActivities(shadowOf(home));
        home.findViewById(R.id.btn_eventsLinear).performClick();
        // Built without setup so that the agenda is created inside the lock below.
        ActivityController<Event_Activity> agenda = Robolectric.buildActivity(Event_Activity.class, shadowOf(home).getNextStartedActivity());
        RequestQueue queue = Common_Utility.getRequestQueue(home);
        // The queue's requests from before the agenda, so the final wait can tell the agenda's own
        // apart.
        Set<?> earlier = requests(queue);
        synchronized (StubBackend.class) {
            // Every day's request waits at the backend while the user opens each tab and leaves.
            agenda.setup();
            TabLayout tabs = (TabLayout) agenda.get().findViewById(R.id.tabs);
            // Tabs 1 to 3 are selected in turn, idling the main looper after each so every day's
            // page gets to send its request.
            for (int i = 1; i < 4; i++) {
                tabs.getTabAt(i).select();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Destroying before the block ends means the days' answers only come back to a
            // destroyed screen.
            agenda.pause().stop().destroy();
        }
        // The wait ends once the queue holds nothing beyond the earlier requests, that is once
        // every day's answer has been handled after the destroy.
        idleUntil("the days' answers", () -> earlier.containsAll(requests(queue)));
    }

    @Test
    public void aFailedDayLoadClosesThePleaseWaitDialog() {
        Home_Activity home = signInWithGoogle(USER, USER_DOB);
        // The events are removed after sign-in, so only the agenda's day load fails.
        StubBackend.db().remove("events");
        openAgenda(home);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog);
        // The dialog is taken right after opening, before the load has failed; the test passes
        // only if the failure path dismisses it.
        idleUntil("the dialog to close", () -> !wait.isShowing());
    }

    @Test
    public void refreshingADayKeepsTheAppsOneSetOfRequestThreads() {
        Fragment day1 = dayPage(openAgenda(signInWithGoogle(USER, USER_DOB)), Day1.class, "Day 1");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) day1.getView().findViewById(R.id.event_swiperefresh);
        long threads = requestThreads();
        // Three pulls, each waited out until the spinner stops; a refresh that started a new
        // request queue would add dispatcher threads each time.
        for (int i = 0; i < 3; i++) {
            pull(swipe);
            idleUntil("the refreshed day", () -> !swipe.isRefreshing());
        }
        assertEquals(threads, requestThreads());
    }

    /** Opens the agenda from Home's Events tile. */
    static Event_Activity openAgenda(Home_Activity home) {
        // Clearing earlier starts makes next() read the intent of the agenda this tap starts, not
        // an older one.
        forgetStartedActivities(shadowOf(home));
        home.findViewById(R.id.btn_eventsLinear).performClick();
        return next(home, Event_Activity.class);
    }

    /** The page of the given day once the backend's answer is on it. */
    static Fragment dayPage(Event_Activity agenda, Class<?> page, String label) {
        // The page counts as ready only when it exists, has its view, shows its own day label and
        // has at least one row laid out.
        idleUntil(label + " to show", () -> {
            Fragment day = find(agenda, page);
            return day != null && day.getView() != null && label.equals(text(day.getView(), R.id.day))
                    && list(day).getChildCount() > 0;
        });
        return find(agenda, page);
    }

    /** Taps the ask button of an event and opens the question screen it starts. */
    static AskQuestion_Activity askOn(Event_Activity agenda, Fragment day, String title) {
        forgetStartedActivities(shadowOf(agenda));
        row(day, title).findViewById(R.id.ask_q).performClick();
        return next(agenda, AskQuestion_Activity.class);
    }

    private static Fragment find(Event_Activity agenda, Class<?> page) {
        // Returns the first attached fragment of that class, or null while the pager has not
        // created it.
        for (Fragment f : agenda.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private static RecyclerView list(Fragment day) {
        return (RecyclerView) day.getView().findViewById(R.id.recyclerview1);
    }

    /** The row of the event with that title, scrolled into view. */
    private static View row(Fragment day, String title) {
        RecyclerView list = list(day);
        // Each position is scrolled into view first, since a RecyclerView only holds views for
        // rows on screen; no match fails the test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (title.equals(text(row, R.id.title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The requests the app's queue still holds: sent, or answered and not yet handed to the screen. */
    private static Set<?> requests(RequestQueue queue) {
        // Volley's private set is copied, so the snapshot stays fixed while the queue adds and
        // finishes requests.
        return new HashSet<>((Set<?>) ReflectionHelpers.getField(queue, "mCurrentRequests"));
    }

    private static long requestThreads() {
        // Counts every live Volley network dispatcher thread in the JVM, whichever queue started
        // it.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    private static JSONObject last(JSONArray a) throws Exception {
        // An empty array has no last element, and the lookup at index -1 throws.
        return a.getJSONObject(a.length() - 1);
    }
}
