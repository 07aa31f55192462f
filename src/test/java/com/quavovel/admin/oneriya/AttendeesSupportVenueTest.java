/*
 * Checks the attendee list, the support team and the venue screen, each reached from Home after a
 * Google sign-in. Lists fill asynchronously, so every read waits with idleUntil, and names() reads
 * rows one by one by scrolling each into view. The attendee filter runs off the main thread, so
 * showsAfterFiltering waits first for the count and then for the names.
 */
package com.quavovel.admin.oneriya;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.quavovel.admin.oneriya.ManagerMeets.Attendees_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Home_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.ManagerMeets_Adapter.MM_Attendees_Adapter;
import com.quavovel.admin.oneriya.ManagerMeets.SupportTeam_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.VenuDetails_Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/** Attendees and their state filter (job 10), the venue (job 11), the support team and its dial button (job 13). */
public class AttendeesSupportVenueTest extends AppTestBase {

    /**
     * Every attendee in the order the list shows them with no filter.
     */
    private static final List<String> EVERYONE = asList("Alex Morgan", "Sam Carter", "Jordan Lee", "Taylor Reed",
            "Chris Walker", "Robin Hayes", "Morgan Blake");

    @Test
    public void attendeesAreFilteredByTheChosenState() throws Exception {
        Attendees_Activity attendees = fromDrawer(signInWithGoogle(USER, USER_DOB), R.id.navigation_attendees,
                Attendees_Activity.class);
        RecyclerView list = (RecyclerView) attendees.findViewById(R.id.guest_recyclerview);
        Spinner states = (Spinner) attendees.findViewById(R.id.spinner_state);
        // The adapter may still be missing while the request runs, hence the null check before
        // comparing names.
        idleUntil("the attendees", () -> list.getAdapter() != null && EVERYONE.equals(names(list)));
        assertEquals(asList("All States", "Northland", "Southshore", "Eastvale", "Westmoor"), choices(states));

        // Position 2 is Southshore: 0 is All States, then Northland, then Southshore.
        states.setSelection(2);
        idleUntil("the Southshore toast", () -> "Southshore".equals(ShadowToast.getTextOfLatestToast()));
        showsAfterFiltering(list, asList("Sam Carter", "Chris Walker"));
        // The branch line joins the branch and its state after the "Branch : " prefix.
        assertEquals("Branch : Harbour Branch, Southshore", text(row(list, 0), R.id.txt_branch));

        // Going back to position 0 restores all seven.
        states.setSelection(0);
        showsAfterFiltering(list, EVERYONE);

        // The filter runs on a thread of its own; the rows the list reads change only on the UI thread.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        ((MM_Attendees_Adapter) list.getAdapter()).filter("Southshore");
        for (Thread started : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(started)) {
                started.join(2000);
            }
        }
        // The main looper is not idled here, so the count must still be the full seven even though
        // the filter's thread is done.
        assertEquals(EVERYONE.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void supportTeamIsListedAndTheCallButtonDials() throws Exception {
        // Blanking the third member's number gives a row with nothing to dial.
        StubBackend.db().getJSONArray("support").getJSONObject(2).put("MobileNo", "");
        Home_Activity home = signInWithGoogle(USER, USER_DOB);
        home.findViewById(R.id.btn_helpLinear).performClick();
        SupportTeam_Activity support = next(home, SupportTeam_Activity.class);
        RecyclerView list = (RecyclerView) support.findViewById(R.id.support_recyclerview);
        idleUntil("the support team", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(asList("Riley Fox", "Drew Park", "Kim Ash"), names(list));
        assertEquals("Travel Desk", text(row(list, 1), R.id.txt_position));

        // Without a dialer on the device the button starts nothing.
        row(list, 0).findViewById(R.id.support_call).performClick();
        assertNull(shadowOf(support).getNextStartedActivity());

        installDialer(support);
        row(list, 1).findViewById(R.id.support_call).performClick();
        Intent call = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The second row dials that member's number as a tel: URI.
        assertEquals("tel: 5550100102", call.getDataString());
        // The member without a number has no working call button.
        row(list, 2).findViewById(R.id.support_call).performClick();
        assertNull(shadowOf(support).getNextStartedActivity());
        assertEquals("Mobile Number Not Available", ShadowToast.getTextOfLatestToast());
        // Nor has the second row once bound again to that member, as scrolling does.
        RecyclerView.ViewHolder second = list.getChildViewHolder(row(list, 1));
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rebinding the second row's holder to position 2 checks that the click uses the member
        // bound last, not the one bound first.
        adapter.bindViewHolder(second, 2);
        second.itemView.findViewById(R.id.support_call).performClick();
        assertNull(shadowOf(support).getNextStartedActivity());
    }

    @Test
    public void venueOpensFromTheDrawer() {
        VenuDetails_Activity venue = fromDrawer(signInWithGoogle(USER, USER_DOB), R.id.navigation_venue,
                VenuDetails_Activity.class);
        // Only the toolbar title and the venue text are visible, in that order.
        assertEquals(asList("Venue", venue.getString(R.string.venue_details)), texts(venue.getWindow().getDecorView()));
    }

    /** The adapter filters on a thread of its own: the rows are read once it has counted the members it keeps. */
    private static void showsAfterFiltering(RecyclerView list, List<String> expected) {
        // Counting first keeps names() from scrolling the rows of a list that is still changing
        // size.
        idleUntil("the filter", () -> list.getAdapter().getItemCount() == expected.size());
        idleUntil("the filtered rows", () -> expected.equals(names(list)));
    }

    /** A phone has a dialer: an activity that takes ACTION_DIAL for tel: numbers. */
    private static void installDialer(SupportTeam_Activity support) throws Exception {
        ShadowPackageManager packages = shadowOf(support.getPackageManager());
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        // The activity plus a filter for ACTION_DIAL, the default category and the tel scheme is
        // what an implicit dial intent needs to resolve.
        packages.addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        packages.addIntentFilterForActivity(dialer, dial);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view before its name is read.
            names.add(text(row(list, i), R.id.txt_name));
        }
        return names;
    }

    private static List<String> choices(Spinner spinner) {
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Spinner items are read through toString, so the state names are compared as plain
            // text.
            choices.add(spinner.getItemAtPosition(i).toString());
        }
        return choices;
    }
}
