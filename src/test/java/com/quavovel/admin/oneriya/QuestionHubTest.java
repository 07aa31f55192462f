/*
 * Tests the admin-only Question hub. In the first test a user asks a question on an event through
 * the agenda screens. An admin then opens the hub from the drawer, sees the event titles with
 * their dates, opens that event's questions and deletes one by calling the list's swipe callback.
 * The second test opens two question screens on the same event. A delete made on one screen makes
 * the same delete fail on the other, which then keeps the row, shows a toast and sends an error
 * report. The test then rebinds a dated title row to an undated event. openHub and openQuestions
 * each wait until their data has loaded, so the row lookups that follow find laid-out children.
 */
package com.quavovel.admin.oneriya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;

import com.quavovel.admin.oneriya.ManagerMeets.AskQuestion_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Day1;
import com.quavovel.admin.oneriya.ManagerMeets.Event_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Home_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.ListQuestionTitleActivity;
import com.quavovel.admin.oneriya.ManagerMeets.Question_hub_Activity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/** The admin's Question hub: event titles, the questions asked on an event, swiping one away. */
public class QuestionHubTest extends AppTestBase {

    /**
     * The same text is typed when asking and is searched for in the hub's row and in the backend
     * after the delete.
     */
    private static final String QUESTION = "Which markets do we enter next?";

    @Test
    public void adminSeesTheQuestionAskedOnAnEventAndSwipesItAway() throws Exception {
        // Uses AgendaTest's helpers to reach the Day 1 page and open the ask screen for "Market
        // Review".
        Event_Activity agenda = AgendaTest.openAgenda(signInWithGoogle(USER, USER_DOB));
        AskQuestion_Activity ask = AgendaTest.askOn(agenda, AgendaTest.dayPage(agenda, Day1.class, "Day 1"), "Market Review");
        ((EditText) ask.findViewById(R.id.question)).setText(QUESTION);
        ask.findViewById(R.id.submitq).performClick();
        // The question counts as sent once the ask screen finishes.
        idleUntil("the question to be sent", ask::isFinishing);

        // A second sign-in, as ADMIN, is needed because openHub asserts that the hub's drawer item
        // is visible.
        ListQuestionTitleActivity titles = openHub(signInWithGoogle(ADMIN, ADMIN_DOB));
        assertEquals("29-Aug-2018", text(titleRow(titles, "Opening Keynote"), R.id.txt_position));
        assertEquals("29-Aug-2018", text(titleRow(titles, "Market Review"), R.id.txt_position));

        Question_hub_Activity hub = openQuestions(titles, "Market Review");
        assertEquals("Market Review", hub.getSupportActionBar().getTitle().toString());
        RecyclerView list = (RecyclerView) hub.findViewById(R.id.recyclerview);
        // The event must hold exactly one question: the one just asked.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals(QUESTION, text(row, R.id.txt_question));
        assertEquals("Sam Carter", text(row, R.id.txt_name));

        // Deleting starts a request, so the test waits for the adapter to empty before checking
        // the toast, the empty view and the backend.
        swipe(list, 0);
        idleUntil("the question to be deleted", () -> list.getAdapter().getItemCount() == 0);
        assertEquals("Question Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(hub.findViewById(R.id.txt_empty).isShown());
        assertFalse(StubBackend.db().getJSONArray("questions").toString().contains(QUESTION));
    }

    @Test
    public void aQuestionAnotherAdminDeletedFirstStaysListedAndIsReported() throws Exception {
        StubBackend.db().getJSONObject("events").getJSONObject("30Aug2018").put("Date", ""); // its events come first, undated
        ListQuestionTitleActivity titles = openHub(signInWithGoogle(ADMIN, ADMIN_DOB));
        // Two hub screens on the same event, each loaded on its own, stand for two admins with
        // separate copies of the list.
        RecyclerView mine = (RecyclerView) openQuestions(titles, "Opening Keynote").findViewById(R.id.recyclerview);
        RecyclerView theirs = (RecyclerView) openQuestions(titles, "Opening Keynote").findViewById(R.id.recyclerview);
        // The stub data starts this event with two questions.
        assertEquals(2, mine.getAdapter().getItemCount());

        // The other admin deletes first, which drops their list from two rows to one.
        swipe(theirs, 0);
        idleUntil("their delete", () -> theirs.getAdapter().getItemCount() == 1);
        // Row 0 is still shown on this screen, but its question is already gone from the backend,
        // so this delete is refused.
        swipe(mine, 0);
        idleUntil("the refusal", () -> "Question Not Deleted".equals(ShadowToast.getTextOfLatestToast()));

        // A refused delete keeps the row, so both lists disagree with each other until they
        // reload.
        assertEquals(2, mine.getAdapter().getItemCount());
        assertEquals(2, StubBackend.db().getJSONArray("questions").length());
        // The report must name the failing call, deleteHub?id=1. It is sent on its own, so the
        // test waits for it.
        idleUntil("the error report", () -> StubBackend.mails().toString().contains("deleteHub?id=1"));

        // A dated row bound again to the first, undated event, as scrolling does, shows no date.
        RecyclerView list = (RecyclerView) titles.findViewById(R.id.sponser_recyclerview);
        View dated = titleRow(titles, "Market Review");
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rebinds the "Market Review" row, whose date is set, to adapter position 0. That position
        // is the undated "Product Roadmap", so the date view must be reset to an empty string.
        adapter.bindViewHolder(list.getChildViewHolder(dated), 0);
        assertEquals("Product Roadmap", text(dated, R.id.txt_name));
        assertEquals("", text(dated, R.id.txt_position));
    }

    /** Opens the Question hub from Home's drawer, as an admin does, once its titles are listed. */
    private static ListQuestionTitleActivity openHub(Home_Activity home) {
        // The Question hub item must be visible in the drawer of the admin who is signed in.
        assertTrue(drawerItem(home, R.id.navigation_question_hub).isVisible());
        ListQuestionTitleActivity titles = fromDrawer(home, R.id.navigation_question_hub, ListQuestionTitleActivity.class);
        RecyclerView list = (RecyclerView) titles.findViewById(R.id.sponser_recyclerview);
        // Waits until at least one title row is laid out, so titleRow has children to search.
        idleUntil("the event titles", () -> list.getChildCount() > 0);
        return titles;
    }

    private static View titleRow(ListQuestionTitleActivity titles, String title) {
        RecyclerView list = (RecyclerView) titles.findViewById(R.id.sponser_recyclerview);
        // Only laid-out children are searched, so a title scrolled out of view counts as missing
        // and ends in the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), R.id.txt_name))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no event " + title);
    }

    /** Taps an event title and opens its questions once they have arrived. */
    private static Question_hub_Activity openQuestions(ListQuestionTitleActivity titles, String title) {
        // Clears older started intents so that next returns the hub started by this tap.
        forgetStartedActivities(shadowOf(titles));
        // The click goes to the row's R.id.relative view, which handles taps.
        titleRow(titles, title).findViewById(R.id.relative).performClick();
        Question_hub_Activity hub = next(titles, Question_hub_Activity.class);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) hub.findViewById(R.id.swiperefresh);
        // The hub counts as loaded once its SwipeRefreshLayout stops refreshing.
        idleUntil("the questions", () -> !refresh.isRefreshing());
        return hub;
    }

    /** Hands the row to the swipe callback of the ItemTouchHelper attached to the list, as a finished left swipe does. */
    private static void swipe(RecyclerView list, int position) throws Exception {
        // ItemTouchHelper attaches to a RecyclerView as one of its item decorations, so the loop
        // finds the helper there.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback is kept in ItemTouchHelper's private mCallback field and is read by
                // reflection, because no public getter exposes it.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ItemTouchHelper.Callback swiped = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
                // Calling onSwiped directly with LEFT skips the touch gesture and its animation.
                // It runs only what the app's callback does on a finished swipe.
                swiped.onSwiped(list.getChildViewHolder(row(list, position)), ItemTouchHelper.LEFT);
                return;
            }
        }
        throw new AssertionError("no ItemTouchHelper on the list");
    }
}
