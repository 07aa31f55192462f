/*
 * Checks the speakers card stack and the sponsor screens. Both are opened from the drawer after a
 * Google sign-in, and both show their items as cards in a SwipeStack. top reads the view drawn
 * last in the stack, which is the visible card. It returns null while the stack is empty, so waits
 * can poll before data arrives. The speaker tests check that the buttons move through the cards,
 * that the stack starts again from the first card, and what happens with an empty guest list. The
 * sponsor test opens a sponsor's details and checks that reusing a card for an item without a
 * picture or text clears both.
 */
package com.quavovel.admin.oneriya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.quavovel.admin.oneriya.ManagerMeets.Guest_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.SponsersDetails_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Sponsers_Activity;

import java.time.Duration;

import link.fls.swipestack.SwipeStack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/** Speakers card stack (job 8), sponsors and a sponsor's details (job 9). */
public class SpeakersAndSponsorsTest extends AppTestBase {

    @Test
    public void speakersShowOneCardAtATimeAndCycleWithTheButtons() {
        Guest_Activity speakers = openSpeakers();
        SwipeStack stack = (SwipeStack) speakers.findViewById(R.id.container);
        // Waits for the first card, since the speakers arrive from the backend after the screen
        // opens.
        idleUntil("the first speaker", () -> "Dr. Casey Quinn".equals(top(stack, R.id.name)));
        assertEquals("Chief Strategy Officer", top(stack, R.id.designation));
        assertEquals("Twenty years in retail finance and a keen mentor.", top(stack, R.id.description));

        // With three speakers in the data, each button press shows the next card: right, then
        // left, goes from the first speaker to the second and then to the third.
        speakers.findViewById(R.id.right).performClick();
        assertEquals("Jamie Ellis", top(stack, R.id.name));
        speakers.findViewById(R.id.left).performClick();
        assertEquals("Avery Stone", top(stack, R.id.name));
        // Past the last speaker the stack starts again from the first.
        speakers.findViewById(R.id.right).performClick();
        assertEquals("Dr. Casey Quinn", top(stack, R.id.name));
    }

    @Test
    public void noSpeakersIsToldAndReported() throws Exception {
        // An empty guests array makes the speakers request return no speakers.
        StubBackend.db().put("guests", new JSONArray());
        openSpeakers();
        idleUntil("the toast", () -> "Speakers Data not found".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil("the error report", () -> !StubBackend.mails().isEmpty());
        // The first mail sent must mention the api/Guest request that returned nothing.
        assertTrue(StubBackend.mails().get(0).contains("api/Guest"));
    }

    @Test
    public void tappingASponsorOpensItsDetails() throws Exception {
        // Health Cover is the second "Response" item of the first sponsor. Its image and info are
        // emptied to test reuse of a card.
        JSONObject healthCover = StubBackend.db().getJSONArray("sponsors").getJSONObject(0).getJSONArray("Response").getJSONObject(1);
        healthCover.put("Image", "").put("Info", "");
        Sponsers_Activity sponsors = fromDrawer(signInWithGoogle(USER, USER_DOB), R.id.navigation_sponsers,
                Sponsers_Activity.class);
        RecyclerView list = (RecyclerView) sponsors.findViewById(R.id.sponser_recyclerview);
        // Waits both for the adapter to be set and for exactly two rows to be laid out, so
        // position 0 has a holder to click.
        idleUntil("the sponsors", () -> list.getAdapter() != null && list.getChildCount() == 2);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SponsersDetails_Activity details = next(sponsors, SponsersDetails_Activity.class);
        // The action bar's title is the tapped sponsor's name, and the first card shows the
        // sponsor itself.
        assertEquals("Brightpath Insurance", details.getSupportActionBar().getTitle());
        SwipeStack stack = (SwipeStack) details.findViewById(R.id.container);
        assertEquals("Brightpath Insurance", top(stack, R.id.name));
        assertEquals("Insurance partner of the meet.", top(stack, R.id.description));

        // The cards after the sponsor's own are its "Response" items.
        details.findViewById(R.id.right).performClick();
        assertEquals("Life Cover", top(stack, R.id.name));
        assertEquals("Term plans for every family.", top(stack, R.id.description));

        // The card, its picture shown, reused for Health Cover, which has neither picture nor text.
        View card = stack.getChildAt(stack.getChildCount() - 1);
        ImageView picture = (ImageView) card.findViewById(R.id.avatar);
        // Picasso hands its finished pictures to the screen in batches, 200 ms apart on the app's clock,
        // so this wait lets that clock run.
        idleUntil("the picture", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The picture counts as loaded once the ImageView's drawable no longer comes from the
            // placeholder resource.
            return shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.ic_galleryicon_blackwhite;
        });
        // Binds position 2, Health Cover, into the existing card as a convertView, the way the
        // stack reuses its views.
        details.sponserCardsAdapter.getView(2, card, stack);
        assertEquals("Health Cover", text(card, R.id.name));
        assertEquals("", text(card, R.id.description));
        // After a rebind to an item with no image, the placeholder must replace Life Cover's
        // picture.
        assertEquals(R.drawable.ic_galleryicon_blackwhite, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    private static Guest_Activity openSpeakers() {
        return fromDrawer(signInWithGoogle(USER, USER_DOB), R.id.navigation_speakers, Guest_Activity.class);
    }

    /** The text of the given view on the card drawn on top of the stack. */
    private static String top(SwipeStack stack, int id) {
        // Reads from the last child, the one drawn on top. Returns null while the stack holds no
        // cards.
        return stack.getChildCount() == 0 ? null : text(stack.getChildAt(stack.getChildCount() - 1), id);
    }
}
