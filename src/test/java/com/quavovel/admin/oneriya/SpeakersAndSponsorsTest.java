package com.quavovel.admin.oneriya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quavovel.admin.oneriya.ManagerMeets.Guest_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Home_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.SponsersDetails_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Sponsers_Activity;

import link.fls.swipestack.SwipeStack;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/** Speakers card stack (job 8), sponsors and a sponsor's details (job 9). */
public class SpeakersAndSponsorsTest extends AppTestBase {

    @Test
    public void speakersShowOneCardAtATimeAndCycleWithTheButtons() {
        Guest_Activity speakers = openSpeakers();
        SwipeStack stack = (SwipeStack) speakers.findViewById(R.id.container);
        idleUntil("the first speaker", () -> "Dr. Casey Quinn".equals(top(stack, R.id.name)));
        assertEquals("Chief Strategy Officer", top(stack, R.id.designation));
        assertEquals("Twenty years in retail finance and a keen mentor.", top(stack, R.id.description));

        speakers.findViewById(R.id.right).performClick();
        assertEquals("Jamie Ellis", top(stack, R.id.name));
        speakers.findViewById(R.id.left).performClick();
        assertEquals("Avery Stone", top(stack, R.id.name));
        // Past the last speaker the stack starts again from the first.
        speakers.findViewById(R.id.right).performClick();
        assertEquals("Dr. Casey Quinn", top(stack, R.id.name));
    }

    @Test
    public void draggingTheTopCardSidewaysTakesItAway() {
        Guest_Activity speakers = openSpeakers();
        SwipeStack stack = (SwipeStack) speakers.findViewById(R.id.container);
        idleUntil("the first speaker", () -> "Dr. Casey Quinn".equals(top(stack, R.id.name)));
        float width = stack.getWidth();
        assertTrue("the stack is laid out", width > 0);

        drag(stack, width * 0.6f, width * 0.5f);
        assertEquals("a short drag puts the card back", "Dr. Casey Quinn", top(stack, R.id.name));
        drag(stack, width * 0.8f, width * 0.2f);
        assertEquals("Jamie Ellis", top(stack, R.id.name));
        drag(stack, width * 0.2f, width * 0.8f);
        assertEquals("Avery Stone", top(stack, R.id.name));
    }

    @Test
    public void noSpeakersIsToldAndReported() throws Exception {
        StubBackend.db().put("guests", new JSONArray());
        openSpeakers();
        idleUntil("the toast", () -> "Speakers Data not found".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil("the error report", () -> !StubBackend.mails().isEmpty());
        assertTrue(StubBackend.mails().get(0).contains("api/Guest"));
    }

    @Test
    public void tappingASponsorOpensItsDetails() {
        Home_Activity home = signInWithGoogle(USER, USER_DOB);
        home.onNavigationItemSelected(drawerItem(home, R.id.navigation_sponsers));
        Sponsers_Activity sponsors = next(home, Sponsers_Activity.class);
        RecyclerView list = (RecyclerView) sponsors.findViewById(R.id.sponser_recyclerview);
        idleUntil("the sponsors", () -> list.getAdapter() != null && list.getChildCount() == 2);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SponsersDetails_Activity details = next(sponsors, SponsersDetails_Activity.class);
        assertEquals("Brightpath Insurance", details.getSupportActionBar().getTitle());
        SwipeStack stack = (SwipeStack) details.findViewById(R.id.container);
        assertEquals("Brightpath Insurance", top(stack, R.id.name));
        assertEquals("Insurance partner of the meet.", top(stack, R.id.description));

        // The cards after the sponsor's own are its "Response" items.
        details.findViewById(R.id.right).performClick();
        assertEquals("Life Cover", top(stack, R.id.name));
        assertEquals("Term plans for every family.", top(stack, R.id.description));
    }

    private static Guest_Activity openSpeakers() {
        Home_Activity home = signInWithGoogle(USER, USER_DOB);
        home.onNavigationItemSelected(drawerItem(home, R.id.navigation_speakers));
        return next(home, Guest_Activity.class);
    }

    private static MenuItem drawerItem(Home_Activity home, int id) {
        return ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().findItem(id);
    }

    /** The text of the given view on the card drawn on top of the stack. */
    private static String top(SwipeStack stack, int id) {
        if (stack.getChildCount() == 0) {
            return null;
        }
        View card = stack.getChildAt(stack.getChildCount() - 1);
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** A finger put down on the top card's text at fromX, moved sideways to toX in a few steps, and lifted. */
    private static void drag(SwipeStack stack, float fromX, float toX) {
        View text = stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.description);
        int[] stackAt = new int[2];
        int[] textAt = new int[2];
        stack.getLocationInWindow(stackAt);
        text.getLocationInWindow(textAt);
        float y = textAt[1] - stackAt[1] + text.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        stack.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 4; step++) {
            float x = fromX + (toX - fromX) * step / 4;
            stack.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        stack.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
