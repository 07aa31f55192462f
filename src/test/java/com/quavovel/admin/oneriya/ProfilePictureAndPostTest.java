/*
 * Drives the app under Robolectric through two flows: replacing the signed-in employee's header
 * picture from the gallery or the camera, and writing a post with text and a photo on
 * Update_Activity. Before each test, the Gallery provider is registered. It answers any query with
 * the Uri's own path in the DATA column, so pick can hand a screen a content Uri that leads to a
 * real PNG that photo wrote into the temporary folder. The tests click the screens' controls and
 * answer the started for-result intents through the activity shadow. They then poll the image
 * views and StubBackend's records until the upload appears, and compare the bytes downloaded from
 * the shown url with the file's bytes. Started-intent queues are cleared with
 * forgetStartedActivities before each click whose intent a helper reads, so the next entry in the
 * queue belongs to that click.
 */
package com.quavovel.admin.oneriya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quavovel.admin.oneriya.ManagerMeets.Home_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Update_Activity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubBackend;

/** A new profile picture from the gallery, and new posts written on Update_Activity. */
public class ProfilePictureAndPostTest extends AppTestBase {

    /**
     * JUnit gives each test a fresh directory for the PNG files that photo writes, and removes it
     * after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void galleryWithStoragePermission() {
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aGalleryPickBecomesTheHeaderPictureAndTheBackendsRecord() throws Exception {
        Home_Activity home = signInWithGoogle(ADMIN, ADMIN_DOB);
        View header = header(home);
        ImageView picture = (ImageView) header.findViewById(R.id.img_userImage);
        // Waits until the header shows its first picture before editing, so the later wait can
        // tell the upload apart from that first load.
        idleUntil("the header picture", () -> shownUrl(picture) != null);
        File photo = photo("me.png");

        // Clears earlier started intents, so pick reads the gallery intent that this edit starts
        // and no older one.
        forgetStartedActivities(shadowOf(home));
        header.findViewById(R.id.img_edit_profileImage).performClick();
        choose("Choose from Gallery");
        pick(home, photo);

        // The upload's url ends with the picked file's name, "me.png", after an underscore.
        // String.valueOf turns a still-null url into "null", so the condition is false and the
        // wait does not throw.
        idleUntil("the header to show the upload", () -> String.valueOf(shownUrl(picture)).endsWith("_me.png"));
        assertEquals(shownUrl(picture), employee(ADMIN).optString("image"));
        // The bytes served at the shown url must equal the picked file's bytes exactly, which
        // proves the image was stored as it was sent.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), download(shownUrl(picture)));
    }

    @Test
    public void aCameraPhotoIsUploadedAndBecomesTheBackendsRecordEvenIfHomeIsRecreatedMeanwhile() throws Exception {
        // A mounted external storage state and the camera permission are both needed before the
        // camera option can start a capture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signInWithGoogle(ADMIN, ADMIN_DOB);
        ActivityController<Home_Activity> controller = Robolectric.buildActivity(Home_Activity.class).setup();
        Home_Activity home = controller.get();
        forgetStartedActivities(shadowOf(home));
        // The first capture is answered RESULT_CANCELED with no data, and Home must stay open
        // afterwards.
        shadowOf(home).receiveResult(takePhoto(home), Activity.RESULT_CANCELED, null);
        assertFalse("a cancelled photo leaves Home open", home.isFinishing());

        // A second "Take Photo" gives the camera intent that is answered with RESULT_OK further
        // down.
        Intent camera = takePhoto(home);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes the photo where the FileProvider Uri points: <storage>/ManagersMeets.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.quavovel.admin.oneriya.provider/external/ManagersMeets/" + output.getLastPathSegment(),
                output.toString());
        // The test writes the file that a camera app would write, in ManagersMeets under external
        // storage, using the name taken from the Uri's last segment.
        File shot = new File(new File(Environment.getExternalStorageDirectory(), "ManagersMeets"), output.getLastPathSegment());
        Files.copy(photo("shot.png").toPath(), shot.toPath());
        controller.recreate(); // the phone recreates Home while the camera is in front
        // The result goes to the recreated Home from controller.get(), not to the first instance.
        // The wait below shows that the upload still takes place.
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);

        // Passes once the backend's image for ADMIN ends with the name of the file that was
        // written for the camera.
        idleUntil("the photo to be the backend's record", () -> employee(ADMIN).optString("image").endsWith(shot.getName()));
    }

    @Test
    public void aPostWithTextAndAPhotoComesFirstInTheFeedWithBoth() throws Exception {
        Home_Activity home = signInWithGoogle(USER, USER_DOB);
        Update_Activity update = newPost(home);
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        // Home stays paused while the post is written, and is resumed at the end, as it would be
        // when Update_Activity closes.
        phone.callActivityOnPause(home); // the new post covers Home
        File photo = photo("team.png");
        ((EditText) update.findViewById(R.id.etx_status)).setText("Team photo from day two");
        update.findViewById(R.id.btn_gallery).performClick();
        pick(update, photo);
        // Picking a photo must reveal the preview image before the post is sent.
        assertEquals(View.VISIBLE, update.findViewById(R.id.img_preview).getVisibility());

        update.findViewById(R.id.btn_post).performClick();
        // The test takes Update_Activity finishing as the sign that the post was sent.
        idleUntil("the post to be sent", update::isFinishing);
        JSONArray posts = StubBackend.db().optJSONArray("posts");
        // The new post is expected at the end of the backend's posts array, so the test reads
        // index length - 1.
        JSONObject post = posts.optJSONObject(posts.length() - 1);
        assertEquals(USER, post.optString("empcode"));
        assertEquals("Team photo from day two", post.optString("status"));

        phone.callActivityOnResume(home); // back on Home, which reloads the feed
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.recyclerview);
        // firstRow is null until the feed has bound adapter position 0. The null check keeps the
        // wait polling rather than throwing.
        idleUntil("the post first in the feed", () -> firstRow(feed) != null && "Team photo from day two".equals(
                ((TextView) firstRow(feed).findViewById(R.id.txt_emp_status)).getText().toString()));
        ImageView shown = (ImageView) firstRow(feed).findViewById(R.id.img_uploadedImg);
        idleUntil("the photo in the feed", () -> shownUrl(shown) != null);
        // The image in the feed must be the url that the backend stored for the post, and it must
        // serve the photo's exact bytes.
        assertEquals(post.optString("image"), shownUrl(shown));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), download(shownUrl(shown)));
    }

    @Test
    public void anEmptyPostIsRefusedAndNothingIsSent() {
        Home_Activity home = signInWithGoogle(USER, USER_DOB);
        Update_Activity update = newPost(home);
        // Records the post count and the latest dialog before the click, so any request or
        // progress dialog the click caused would show up as a change.
        int posts = StubBackend.db().optJSONArray("posts").length();
        Dialog before = ShadowDialog.getLatestDialog();

        EditText text = (EditText) update.findViewById(R.id.etx_status);
        // Text made only of spaces must count as empty when no photo is attached.
        text.setText("   ");
        update.findViewById(R.id.btn_post).performClick();
        assertEquals("Please write something or add a photo", String.valueOf(text.getError()));
        // assertSame compares identity: a newly shown dialog of any kind would fail this check.
        assertSame("no progress dialog: nothing is sent", before, ShadowDialog.getLatestDialog());
        assertFalse(update.isFinishing());
        assertEquals(posts, StubBackend.db().optJSONArray("posts").length());
    }

    private static Update_Activity newPost(Home_Activity home) {
        // Clears older started intents so that next returns the Update_Activity started by this
        // FAB click.
        forgetStartedActivities(shadowOf(home));
        home.findViewById(R.id.btn_fab).performClick();
        return next(home, Update_Activity.class);
    }

    /** Chooses "Take Photo" on Home's header and returns the camera intent it started. */
    private static Intent takePhoto(Home_Activity home) {
        // Opens the header's picture chooser and picks its camera option.
        header(home).findViewById(R.id.img_edit_profileImage).performClick();
        choose("Take Photo");
        ShadowActivity shadow = shadowOf(home);
        // The started intent is taken off the plain queue and then off the for-result queue, so
        // later reads of either queue do not see it again.
        shadow.getNextStartedActivity();
        return shadow.getNextStartedActivityForResult().intent;
    }

    private static View firstRow(RecyclerView feed) {
        // Returns null while no holder is laid out for adapter position 0, for example before the
        // feed's data arrives.
        RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView;
    }

    /** Picks the option of the chooser dialog that is showing. */
    private static void choose(String option) {
        // Expects the latest dialog to be a support AlertDialog with a list. Each item is compared
        // by its String.valueOf text.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (option.equals(String.valueOf(options.getAdapter().getItem(i)))) {
                // Clicks item i with a null view, passing i as both the position and the row id.
                options.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** Answers the gallery the screen opened with the photo. */
    private static void pick(Activity screen, File photo) {
        ShadowActivity shadow = shadowOf(screen);
        // The for-result entry is read first and the plain entry is dropped, the reverse of
        // takePhoto's order, so both queues end up empty.
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = new Uri.Builder().scheme("content").authority(Gallery.AUTHORITY).path(photo.getAbsolutePath()).build();
        // The gallery's answer is RESULT_OK with the content Uri as the result intent's data.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** A small real PNG, as a gallery holds. */
    private File photo(String name) throws Exception {
        // A 48 by 24 RGB image whose pixels are all black except one, at (3, 5), which is set to
        // 0xff3366.
        BufferedImage image = new BufferedImage(48, 24, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 5, 0xff3366);
        File file = new File(folder.getRoot(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private static byte[] download(String url) throws Exception {
        // Reads the whole response at the url, and try-with-resources closes the stream even when
        // the read fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The phone's media store, as far as a picked picture goes: its DATA column is the file's path. */
    public static class Gallery extends ContentProvider {
        /**
         * The authority under which the provider is registered, and which pick puts into each
         * picked Uri.
         */
        static final String AUTHORITY = "media.test";

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started, so resolvers can use it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored. Every query returns one row whose only
            // column, DATA, holds the Uri's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports the type image/png, whatever file it names.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns no Uri, and delete and update report zero
            // rows affected.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
