/*
 * Drives the feedback screen against the stub backend and checks what it stores. Rows of a
 * RecyclerView hold either radio options or a text field, and the helpers scroll a row into view
 * before choosing an option or typing into it. stored() reads the backend's feedbackAnswers, so
 * each test can compare the exact records saved. Questions flagged by compflag must be answered
 * before submit reaches the thank-you screen, and a second submission by the same user is refused.
 * The rebinding test checks that a reused row shows its own question's answer.
 */
package com.quavovel.admin.oneriya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavovel.admin.oneriya.ManagerMeets.FeedBack_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.Home_Activity;
import com.quavovel.admin.oneriya.ManagerMeets.ThankYouActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/** Job 15: the feedback form, its compulsory (*) rules, and answering it only once. */
public class FeedbackTest extends AppTestBase {

    // Seed: 1 "rate the meet" (*), 2 "the venue", 3 "attend next year" (*), 4 "suggestions" (a text answer).

    @Test
    public void compulsoryQuestionsAreNeededAndFeedbackIsTakenOnce() throws Exception {
        Home_Activity home = signInWithGoogle(USER, USER_DOB);
        FeedBack_Activity feedback = openFeedback(home);
        choose(feedback, 0, "Excellent");
        type(feedback, 3, "More coffee");
        // Row 2 (question 3, compulsory) is still unanswered, so submit stays on the form with a
        // toast and starts nothing.
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals("Please Attempt Compulasory (*) Question", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).peekNextStartedActivity());

        // Answering the last compulsory question lets the submit through; waiting for a started
        // activity covers the backend round trip.
        choose(feedback, 2, "Yes");
        feedback.findViewById(R.id.feedback_submit).performClick();
        idleUntil("the thank-you screen", () -> shadowOf(feedback).peekNextStartedActivity() != null);
        next(feedback, ThankYouActivity.class);
        assertTrue(feedback.isFinishing());
        // Each record reads user, question, option and answer. A chosen option stores 0 as its
        // text, and a text answer stores option 0. q4 comes before q3 because the expected order
        // follows the order the answers were given.
        assertEquals(Arrays.asList("102 q1 option 1 0", "102 q4 option 0 More coffee", "102 q3 option 7 0"), stored());

        // A fresh screen for the same user: the backend refuses a second set, the form closes with
        // a toast instead of the thank-you screen, and the three stored records stay as they were.
        FeedBack_Activity again = openFeedback(home);
        choose(again, 0, "Good");
        choose(again, 2, "No");
        again.findViewById(R.id.feedback_submit).performClick();
        idleUntil("the answer", () -> again.isFinishing());
        assertEquals("You have already submitted your feedback.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).peekNextStartedActivity());
        assertEquals(3, stored().size());
    }

    @Test
    public void withoutCompulsoryQuestionsAClearedTextIsNoAnswer() throws Exception {
        // With compflag 0 on every question nothing is compulsory, so only the empty-answer rule
        // can block the submit.
        JSONArray questions = StubBackend.db().getJSONArray("feedback");
        for (int i = 0; i < questions.length(); i++) {
            questions.getJSONObject(i).put("compflag", 0);
        }
        FeedBack_Activity feedback = Robolectric.buildActivity(FeedBack_Activity.class).setup().get();
        awaitQuestions(feedback);
        type(feedback, 3, "Nothing to add");
        // Typing and then clearing the text must leave that question unanswered, not answered with
        // an empty string.
        type(feedback, 3, "");
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals("Please Attempt At least One Question", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).peekNextStartedActivity());
    }

    @Test
    public void aRowBoundAgainToAnotherQuestionShowsOnlyThatQuestionsOptionsAndAnswer() throws Exception {
        // Adds a fifth question with a single option; its row shows a text field, which the
        // rebinding below relies on.
        StubBackend.db().getJSONArray("feedback").put(new JSONObject().put("Id", 5).put("question", "Anything else?")
                .put("compflag", 0).put("options", new JSONArray().put(new JSONObject().put("optionId", 10).put("option", "Text"))));
        RuntimeEnvironment.setQualifiers("+h1600dp"); // every row on screen, so only this test rebinds them
        FeedBack_Activity feedback = openFeedback(signInWithGoogle(USER, USER_DOB));
        RecyclerView list = (RecyclerView) feedback.findViewById(R.id.feedback_lst);
        choose(feedback, 0, "Excellent");
        type(feedback, 3, "More coffee");
        // As scrolling does: the first row is bound again to question 3, the fourth to question 5.
        RecyclerView.ViewHolder first = list.getChildViewHolder(row(feedback, 0));
        RecyclerView.ViewHolder fourth = list.getChildViewHolder(row(feedback, 3));
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rebinding the holder that showed question 1's choice, and the one that held question 4's
        // text, to other questions must not carry those answers over.
        adapter.bindViewHolder(first, 2);
        adapter.bindViewHolder(fourth, 4);
        RadioGroup options = (RadioGroup) first.itemView.findViewById(R.id.question_id);
        // Question 3's own two options replace question 1's, with none checked.
        assertEquals(2, options.getChildCount());
        assertEquals(-1, options.getCheckedRadioButtonId());
        EditText text = (EditText) fourth.itemView.findViewById(R.id.edtFeed);
        assertEquals("", text.getText().toString());

        // The text goes to question 5 and the click to question 3's first option, both through
        // reused views. Rebinding the fourth holder to question 4 then brings back that question's
        // own text.
        text.setText("Longer breaks");
        options.getChildAt(0).performClick();
        adapter.bindViewHolder(fourth, 3);
        assertEquals("More coffee", text.getText().toString());
        feedback.findViewById(R.id.feedback_submit).performClick();
        idleUntil("the thank-you screen", () -> shadowOf(feedback).peekNextStartedActivity() != null);
        // Question 5's text is stored under its own id, and q3 gets option 7, the same as choosing
        // Yes in the first test.
        assertEquals(Arrays.asList("102 q1 option 1 0", "102 q4 option 0 More coffee", "102 q5 option 0 Longer breaks",
                "102 q3 option 7 0"), stored());
    }

    /** The answers the backend keeps: user, question, option and text. */
    private static List<String> stored() throws Exception {
        JSONArray answers = StubBackend.db().getJSONArray("feedbackAnswers");
        List<String> stored = new ArrayList<>();
        for (int i = 0; i < answers.length(); i++) {
            JSONObject a = answers.getJSONObject(i);
            stored.add(a.getString("userId") + " q" + a.getString("questionId") + " option " + a.getString("optionId")
                    + " " + a.getString("answer"));
        }
        return stored;
    }

    private static FeedBack_Activity openFeedback(Home_Activity home) {
        // Clears earlier starts so that next() sees the start of the feedback screen, not an older
        // one.
        forgetStartedActivities(shadowOf(home));
        home.findViewById(R.id.btn_feedbackLinear).performClick();
        FeedBack_Activity feedback = next(home, FeedBack_Activity.class);
        awaitQuestions(feedback);
        return feedback;
    }

    private static void awaitQuestions(FeedBack_Activity feedback) {
        View submit = feedback.findViewById(R.id.feedback_submit);
        // The tests treat the submit button turning visible as the sign that the questions
        // arrived.
        idleUntil("the feedback questions", () -> submit.getVisibility() == View.VISIBLE);
    }

    /** The row of the question at this position, scrolled into view. */
    private static View row(FeedBack_Activity feedback, int position) {
        RecyclerView list = (RecyclerView) feedback.findViewById(R.id.feedback_lst);
        // Scrolling does not bind the row at once; idling until the list has a holder for the
        // position makes the returned view belong to that question.
        list.scrollToPosition(position);
        idleUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void choose(FeedBack_Activity feedback, int position, String option) {
        ViewGroup options = (ViewGroup) row(feedback, position).findViewById(R.id.question_id);
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton button = (RadioButton) options.getChildAt(i);
            // Options are matched by their shown text, so a test names the answer rather than its
            // index. A missing text fails the test with the row's position.
            if (button.getText().toString().equals(option)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option + " in row " + position);
    }

    private static void type(FeedBack_Activity feedback, int position, String text) {
        ((EditText) row(feedback, position).findViewById(R.id.edtFeed)).setText(text);
    }
}
