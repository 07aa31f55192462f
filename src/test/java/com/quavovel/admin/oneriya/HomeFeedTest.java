/*
 * Signs in as employees of the stub backend and checks Home: the drawer header and admin-only
 * views, the paged feed, likes, comments, the likes list, sharing and deleting, plus how refreshes
 * and late answers behave. openFeed stores the signed-in Home and its feed in the fields, which
 * share() and delete() then use. row() scrolls a position into view, and shown() and statuses()
 * turn rows and backend posts into comparable lists of texts. Assertions compare the screen with
 * StubBackend.db(), so each test reads the backend's state once the app's requests have reached
 * it.
 */
package com.quavovel.admin.oneriya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quavovel.admin.oneriya.ManagerMeets.EventsCommentView_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Events_LikeView_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Home_Activity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/** Home after login: the drawer header, the feed with its paging, likes, comments, share and delete. */
@Config(shadows = HomeFeedTest.ToastOfNoText.class)
public class HomeFeedTest extends AppTestBase {

    /** On the phone (target SDK 28) a toast of no text, as of a Volley error, shows empty; Robolectric's would throw. */
    @Implements(Toast.class)
    public static class ToastOfNoText extends ShadowToast {
        /**
         * Hands a null text on to Robolectric's toast as an empty one, so the toast of a failing
         * request shows blank instead of ending the test with an exception.
         */
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    /**
     * Set by openFeed; each call replaces both, so assertHome checks one sign-in at a time.
     */
    private Home_Activity home;
    private RecyclerView feed;

    @Test
    public void theHeaderShowsTheDetailsOnlyAnAdminGetsTheQuestionHubAndDeleteAndFeedbackFollowsItsFlag() {
        // Only ADMIN sees the question hub and the delete button, and only the third employee
        // signs in without the feedback button.
        assertHome(ADMIN, ADMIN_DOB, "Alex Morgan", "Regional Manager", true, true);
        assertHome(USER, USER_DOB, "Sam Carter", "Sales Manager", false, true);
        assertHome("E1003", "1990-01-05", "Jordan Lee", "Branch Manager", false, false);
    }

    @Test
    public void noPostsShowTheEmptyViewInsteadOfTheFeed() throws JSONException {
        StubBackend.db().put("posts", new JSONArray());
        home = signInWithGoogle(USER, USER_DOB);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview);
        // With no posts the list is hidden and the empty view carries the message; the adapter
        // holds no rows at all, not even a loading row.
        idleUntil("the empty view", () -> home.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("No posts yet", text(home, R.id.empty_view));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void theFeedShowsTheNewestFiveAndScrollingToTheEndAddsTheNextFive() throws JSONException {
        JSONArray posts = StubBackend.db().getJSONArray("posts");
        // Posts 9 to 12 are added so the first two pages span both added and seeded posts. The
        // expected lists show the feed ordered by post id, newest first.
        for (int id = 9; id <= 12; id++) {
            posts.put(new JSONObject().put("postid", id).put("empcode", "E1003").put("status", "Extra post " + id));
        }
        openFeed(ADMIN, ADMIN_DOB);
        assertEquals(statuses(12, 11, 10, 9, 8), shown(feed, 0, 5, R.id.txt_emp_status));

        // The last adapter row is the loading row, and bringing it on screen comes before the next
        // page.
        View end = row(feed, feed.getAdapter().getItemCount() - 1);
        assertNotNull("the loading row", end.findViewById(R.id.progressBar1));
        // Moves the main looper's clock 2.1 s ahead so that work posted with a delay up to that
        // runs, then waits for ten rows: posts 12 down to 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        idleUntil("the next page", () -> feed.getAdapter().getItemCount() >= 10);
        assertEquals(statuses(7, 6, 5, 4, 3), shown(feed, 5, 10, R.id.txt_emp_status));
    }

    @Test
    public void likingAPostChangesItsCountIconAndTheBackend() throws JSONException {
        openFeed(ADMIN, ADMIN_DOB);
        // With the seeded posts alone, row 0 is post 8, which ADMIN already likes, so the icon
        // starts active.
        View post8 = row(feed, 0);
        ImageView like = (ImageView) post8.findViewById(R.id.img_like);
        assertEquals(R.drawable.ic_like_active, shadowOf(like.getDrawable()).getCreatedFromResId());

        // The count and icon change on the click itself, while the backend change is waited on
        // separately because it arrives after the request.
        like.performClick();
        assertEquals("0 Like", text(post8, R.id.txt_like_count));
        assertEquals(R.drawable.ic_like_deactive, shadowOf(like.getDrawable()).getCreatedFromResId());
        idleUntil("the unlike to reach the backend", () -> likes(8).length() == 0);

        like.performClick();
        assertEquals("1 Like", text(post8, R.id.txt_like_count));
        assertEquals(R.drawable.ic_like_active, shadowOf(like.getDrawable()).getCreatedFromResId());
        idleUntil("the like to reach the backend", () -> likes(8).length() == 1);
        // The like is stored under the liker's employee code.
        assertEquals(ADMIN, likes(8).optJSONObject(0).optString("empcode"));
    }

    @Test
    public void theCommentsScreenListsAPostsCommentsAndAddsANewOneButNotAnEmptyOne() throws JSONException {
        openFeed(ADMIN, ADMIN_DOB);
        forgetStartedActivities(shadowOf(home));
        // Row 4 is post 4, the fifth newest, which has two seeded comments.
        row(feed, 4).findViewById(R.id.img_comment).performClick();
        EventsCommentView_Activity comments = next(home, EventsCommentView_Activity.class);
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recyclerview);
        idleUntil("the comments", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Taylor Reed : See you there.", "Jordan Lee : Count me in."),
                shown(list, 0, 2, R.id.txt_userName, R.id.txt_userComment));

        EditText message = (EditText) comments.findViewById(R.id.etx_message);
        // Blank input counts as empty: spaces alone set the error on the field.
        message.setText("   ");
        comments.findViewById(R.id.img_send).performClick();
        assertEquals("Please Write comment", String.valueOf(message.getError()));

        message.setText("Great plan");
        // The new comment is appended as the third row under the signed-in user's name, the field
        // is cleared, and the backend keeps three comments for post 4.
        comments.findViewById(R.id.img_send).performClick();
        idleUntil("the new comment", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Alex Morgan : Great plan"), shown(list, 2, 3, R.id.txt_userName, R.id.txt_userComment));
        assertEquals("", message.getText().toString());
        assertEquals(3, post(4).getJSONArray("comments").length());
        showsNoPictureOnceBoundToAUserWithout(list); // Jordan Lee has none
    }

    @Test
    public void theLikesScreenListsWhoLikedAPost() {
        openFeed(ADMIN, ADMIN_DOB);
        forgetStartedActivities(shadowOf(home));
        // Tapping the like count of row 1 (post 7) opens the list of who liked it.
        row(feed, 1).findViewById(R.id.txt_like_count).performClick();
        Events_LikeView_Activity likes = next(home, Events_LikeView_Activity.class);
        RecyclerView list = (RecyclerView) likes.findViewById(R.id.recyclerview);
        idleUntil("the likes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Sam Carter", "Jordan Lee"), shown(list, 0, 2, R.id.txt_userName));
        showsNoPictureOnceBoundToAUserWithout(list);
    }

    @Test
    public void anAdminDeletingTwoPostsInARowRemovesExactlyThose() throws JSONException {
        // A tall phone, so the first rows are on screen together, as bound before any delete.
        RuntimeEnvironment.setQualifiers("+h1600dp");
        openFeed(ADMIN, ADMIN_DOB);
        // Computed before deleting, because statuses() looks posts up in the backend and post()
        // returns null for a deleted one.
        List<String> expected = statuses(8, 5, 4);
        row(feed, 2); // the third row is on screen, bound before any delete
        // Both deletes target position 1: after post 7 goes, post 6 moves up into that position.
        // The result must be posts 8, 5 and 4, showing that the second tap used the row's current
        // post.
        delete(1); // post 7
        delete(1); // the second row again, now post 6
        assertEquals(expected, shown(feed, 0, 3, R.id.txt_emp_status));
        assertNull(post(7));
        assertNull(post(6));
        assertNotNull(post(5));
    }

    @Test
    public void sharingATextPostOffersItsTextAndAPhotoPostItsPictureThroughTheFileProvider() {
        openFeed(USER, USER_DOB);
        // Row 0 for USER is a text post: its text goes as EXTRA_TEXT and no stream is attached.
        Intent text = share(0);
        assertEquals("Ready for the closing address!", text.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));

        ImageView photo = (ImageView) row(feed, 3).findViewById(R.id.img_uploadedImg); // post 5, a photo only
        // The photo post is shared only after the row's image has loaded, which is waited on
        // through the URL it shows.
        idleUntil("the photo", () -> shownUrl(photo) != null);
        Intent picture = share(3);
        assertEquals("image/*", picture.getType());
        // The picture goes as a content URI of the app's FileProvider. A non-empty file of that
        // name in the external cache dir shows the image was written there.
        assertEquals(Uri.parse("content://com.quavovel.admin.oneriya.provider/shared_images/logicchip.jpg"),
                picture.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(home.getExternalCacheDir(), "logicchip.jpg").length() > 0);
    }

    @Test
    public void aFailingFeedRefreshGivesUpStopsTheSpinnerAndKeepsNoStalePost() throws Exception {
        openFeed(ADMIN, ADMIN_DOB);
        // The 403 for getAllStatus holds only inside the try block.
        try (AutoCloseable refused = answer("getAllStatus", 403, "{}")) {
            SwipeRefreshLayout swipe = pull(home);
            idleUntil("the refresh to give up", () -> !swipe.isRefreshing());
            // After the failed refresh no row is laid out, so nothing from the earlier load
            // remains.
            assertEquals(0, feed.getChildCount());
        }
    }

    @Test
    public void aClosedHomeTakesItsLateDetailsQuietlyAndStopsItsCountdownTick() throws JSONException {
        signInWithGoogle(USER, USER_DOB);
        // The name changes in the backend after sign-in, so the new Home's header can show it only
        // through its own late details request.
        employee(USER).put("name", "Sam Carter Jr");
        Home_Activity closed;
        synchronized (StubBackend.class) { // the details come after Home is closed
            closed = Robolectric.buildActivity(Home_Activity.class).setup().pause().stop().destroy().get();
        }
        // Even destroyed, Home must put the late details into its header without failing.
        idleUntil("the late details", () -> text(header(closed), R.id.txt_userName).equals("Sam Carter Jr"));
        View timer = closed.findViewById(R.id.relativeLayout);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // Two seconds lets a countdown tick run; the timer view must stay visible, since a
        // destroyed Home's tick is expected to do nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("the tick of a closed Home hides it", View.VISIBLE, timer.getVisibility());
    }

    @Test
    public void aPullOnCommentsOrLikesStopsItsSpinnerOfflineAndDropsTheRowsOfAPostGoneMeanwhile() throws Exception {
        openFeed(ADMIN, ADMIN_DOB);
        forgetStartedActivities(shadowOf(home));
        row(feed, 1).findViewById(R.id.img_comment).performClick();
        EventsCommentView_Activity comments = next(home, EventsCommentView_Activity.class);
        row(feed, 1).findViewById(R.id.txt_like_count).performClick();
        Events_LikeView_Activity likes = next(home, Events_LikeView_Activity.class);
        RecyclerView commentList = (RecyclerView) comments.findViewById(R.id.recyclerview);
        RecyclerView likeList = (RecyclerView) likes.findViewById(R.id.recyclerview);
        idleUntil("the comment and the likes", () -> commentList.getChildCount() == 1 && likeList.getChildCount() == 2);
        // Removing index 1 of the seeded posts deletes post 7 from under both open screens before
        // they are pulled.
        StubBackend.db().getJSONArray("posts").remove(1); // post 7 is deleted
        pullOfflineThenFailing(comments, R.id.recyclerview);
        pullOfflineThenFailing(likes, R.id.recyclerview);
    }

    private void assertHome(String code, String dob, String name, String position, boolean admin, boolean feedback) {
        openFeed(code, dob);
        View header = header(home);
        // The header fills in from a request made after Home opens, so the name is waited for
        // before the other checks.
        idleUntil("the header", () -> text(header, R.id.txt_userName).equals(name));
        assertEquals(position, text(header, R.id.txt_position));
        assertEquals(admin, drawerItem(home, R.id.navigation_question_hub).isVisible());
        // Delete shows on row 0 only for an admin.
        assertEquals(admin, row(feed, 0).findViewById(R.id.txt_deletePost).getVisibility() == View.VISIBLE);
        assertEquals(feedback, home.findViewById(R.id.btn_feedbackLinear).getVisibility() == View.VISIBLE);
    }

    /** The first row, its user's picture shown, bound again to the second row's user, as scrolling does. */
    private static void showsNoPictureOnceBoundToAUserWithout(RecyclerView list) {
        ImageView picture = (ImageView) row(list, 0).findViewById(R.id.img_profile);
        idleUntil("the picture", () -> shownUrl(picture) != null);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rebinding row 0's holder to position 1 reuses the same ImageView, which must drop the
        // first user's picture and fall back to the account icon.
        adapter.bindViewHolder(list.getChildViewHolder(row(list, 0)), 1);
        assertNull(shownUrl(picture));
        assertEquals(R.drawable.ic_account_circle, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    /** Taps the share button of the row: the chooser starts; returns the intent it offers. */
    private Intent share(int position) {
        forgetStartedActivities(shadowOf(home));
        row(feed, position).findViewById(R.id.img_share).performClick();
        // The share starts a chooser that wraps the ACTION_SEND intent; the test unwraps it from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }

    private void openFeed(String code, String dob) {
        home = signInWithGoogle(code, dob);
        feed = (RecyclerView) home.findViewById(R.id.recyclerview);
        // Five rows means the first page arrived.
        idleUntil("the feed", () -> feed.getAdapter().getItemCount() >= 5);
    }

    /** Confirms the delete of the row at the position, and waits until the backend and the list lost it. */
    private void delete(int position) {
        // Both counts are taken before the tap, so the checks can see each drop by exactly one.
        int rows = feed.getAdapter().getItemCount();
        int posts = StubBackend.db().optJSONArray("posts").length();
        row(feed, position).findViewById(R.id.txt_deletePost).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms through the positive button of the latest dialog, the one the tap opened.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil("the delete", () -> feed.getAdapter().getItemCount() == rows - 1);
        assertEquals(posts - 1, StubBackend.db().optJSONArray("posts").length());
    }

    /** The texts of the rows from .. to, each row's texts of the given views joined by a space. */
    private static List<String> shown(RecyclerView list, int from, int to, int... ids) {
        List<String> shown = new ArrayList<>();
        for (int i = from; i < to; i++) {
            View row = row(list, i);
            StringBuilder texts = new StringBuilder();
            for (int id : ids) {
                // The separator goes only between texts, so with a single id the entry is that
                // text alone.
                texts.append(texts.length() > 0 ? " " : "").append(text(row, id));
            }
            shown.add(texts.toString());
        }
        return shown;
    }

    private static List<String> statuses(int... ids) {
        List<String> statuses = new ArrayList<>();
        for (int id : ids) {
            // Throws NullPointerException for a missing post, so statuses() only works for posts
            // still in the backend.
            statuses.add(post(id).optString("status"));
        }
        return statuses;
    }

    private static JSONObject post(int id) {
        JSONArray posts = StubBackend.db().optJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            // Linear search by postid; it returns null when no post has that id, which the delete
            // test asserts on.
            if (posts.optJSONObject(i).optInt("postid") == id) {
                return posts.optJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray likes(int id) {
        return post(id).optJSONArray("likes");
    }
}
