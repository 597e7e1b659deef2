/*
 * Robolectric tests of the quiz screen, driven through its views, its dialogs and the main
 * looper's fake clock. start launches MediQuiz for a category. shown finds the displayed question
 * in QuestionBank.questions by its text, and correctSlot finds the slot holding its correct
 * answer, so tests can answer right or wrong without knowing the question order. wait moves the
 * clock forward so feedback delays, question changes and the countdown run. Tests cover scoring,
 * the wrong-answer, time-up and paused dialogs, per-category best scores, sound release and timers
 * after the screen is destroyed.
 */
package com.meldarix.anatomypronoads.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meldarix.anatomypronoads.R;
import com.meldarix.anatomypronoads.data.QuestionBank;
import com.meldarix.anatomypronoads.score.SectionRanges;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediQuizTest {

    /**
     * Parallel arrays: SLOTS[i] is the button tapped for slot i, and ANSWERS[i] is the text shown
     * in that slot.
     */
    private static final int[] SLOTS = {R.id.btA, R.id.btB, R.id.btC, R.id.btD};
    private static final int[] ANSWERS = {R.id.tvA, R.id.tvB, R.id.tvC, R.id.tvD};

    private ActivityController<MediQuiz> controller;
    private MediQuiz quiz;

    /**
     * Gives every created MediaPlayer a fake 100 ms clip with no preparation delay, so creating
     * and playing sounds works under Robolectric.
     */
    @Before
    public void sounds() {
        // The host's part for MediaPlayer.create(context, R.raw.correct / R.raw.wrong).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private void start(int category) {
        controller = Robolectric.buildActivity(MediQuiz.class,
                new Intent(RuntimeEnvironment.getApplication(), MediQuiz.class).putExtra("id_position_quiz", category));
        quiz = controller.setup().get();
    }

    /**
     * Moves the main looper's clock forward by the given time, running each delayed message and
     * timer tick due in that span.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    /**
     * Relies on QuestionBank.questions holding the questions the quiz loaded for the running
     * category. It throws if the shown text matches none of them.
     */
    private QuestionBank shown() {
        for (QuestionBank question : QuestionBank.questions) {
            if (question.questionText.equals(text(R.id.tvcauhoi))) {
                return question;
            }
        }
        throw new AssertionError("no such question: " + text(R.id.tvcauhoi));
    }

    /**
     * Finds the correct slot by matching text, so the tests do not depend on the order in which
     * answers are placed.
     */
    private int correctSlot() {
        String correct = shown().correctAnswer;
        for (int slot = 0; slot < 4; slot++) {
            if (text(ANSWERS[slot]).equals(correct)) {
                return slot;
            }
        }
        throw new AssertionError("correct answer not shown");
    }

    private void tap(int slot) {
        assertTrue(quiz.findViewById(SLOTS[slot]).performClick());
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Takes the most recent dialog. Its description text tells the wrong, time-up and paused
     * dialogs apart.
     */
    private static Dialog dialog(int descriptionId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(descriptionId), dialogText(dialog, R.id.tvDescription));
        return dialog;
    }

    /**
     * Returns -1 when no best score has been stored for that category.
     */
    private int storedBest(int category) {
        return quiz.getSharedPreferences("MyPrefsFileQuiz", 0).getInt(SectionRanges.prefKey(category), -1);
    }

    /**
     * Reports which drawable resource the slot's background was created from, which tells the
     * correct and wrong highlights apart.
     */
    private int background(int slot) {
        return shadowOf(quiz.findViewById(SLOTS[slot]).getBackground()).getCreatedFromResId();
    }

    @Test
    public void startShowsFirstQuestionOfTheCategory() {
        start(3);
        assertEquals("Abdomen", quiz.getSupportActionBar().getTitle());
        assertEquals("Level 1", text(R.id.txtCau));
        assertEquals("0", text(R.id.txtDiem));
        assertEquals("0", text(R.id.txtBest));
        // After one second the timer text starts with "00:".
        wait(1000);
        assertTrue(text(R.id.tvTimer), text(R.id.tvTimer).startsWith("00:"));
        QuestionBank question = shown();
        assertEquals(new HashSet<>(Arrays.asList(question.correctAnswer, question.wrongAnswer1, question.wrongAnswer2,
                question.wrongAnswer3)), new HashSet<>(Arrays.asList(text(R.id.tvA), text(R.id.tvB), text(R.id.tvC), text(R.id.tvD))));
        // Opens the copy the quiz made at its database path and checks that the shown question is
        // stored under category 3.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(quiz.getDatabasePath("questions.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("SELECT category FROM questions WHERE question = ?",
                new String[]{text(R.id.tvcauhoi)});
        assertTrue(cursor.moveToFirst());
        assertEquals(3, cursor.getInt(0));
        cursor.close();
        database.close();
    }

    @Test
    public void rightAnswerScoresAndMovesOn() {
        start(0);
        String first = text(R.id.tvcauhoi);
        int slot = correctSlot();
        tap(slot);
        // At 600 ms the tapped slot shows the correct highlight. By 1800 ms the score is 1, the
        // level is 2, a new question is shown and the slot is enabled again.
        wait(600);
        assertEquals(R.drawable.correct_answer_state, background(slot));
        wait(1200);
        assertEquals("1", text(R.id.txtDiem));
        assertEquals("Level 2", text(R.id.txtCau));
        assertNotEquals(first, text(R.id.tvcauhoi));
        assertTrue(quiz.findViewById(SLOTS[slot]).isEnabled());
    }

    @Test
    public void wrongAnswerShowsDialogAndExitStoresScore() {
        start(1);
        tap(correctSlot());
        // 1800 ms is enough for the right answer to be scored and the next question to appear.
        wait(1800);
        int correct = correctSlot();
        // Takes the slot after the correct one, wrapping from 3 to 0, so this tap is always wrong.
        int wrong = (correct + 1) % 4;
        tap(wrong);
        wait(800);
        // A wrong tap marks the chosen slot wrong and also shows which slot was correct.
        assertEquals(R.drawable.wrong_answer_state, background(wrong));
        assertEquals(R.drawable.correct_answer_state, background(correct));
        wait(1100);
        Dialog dialog = dialog(R.string.wrong);
        // One right answer before the miss gives a score of 1. That is also the new best, so the
        // new-best marker is visible.
        assertEquals("- New Score:  1", dialogText(dialog, R.id.tvDiem));
        assertEquals("- Best Score:  1", dialogText(dialog, R.id.tvBest));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvNew).getVisibility());
        dialog.findViewById(R.id.bt_exit).performClick();
        assertTrue(quiz.isFinishing());
        // The stored best is read from preferences after pause, once exiting has let it be saved.
        controller.pause();
        assertEquals(1, storedBest(1));
    }

    @Test
    public void replayRestartsAtLevelOneWithScoreZero() {
        start(2);
        tap(correctSlot());
        wait(1800);
        tap((correctSlot() + 1) % 4);
        wait(1900);
        dialog(R.string.wrong).findViewById(R.id.bt_replay).performClick();
        assertFalse(quiz.isFinishing());
        assertEquals("Level 1", text(R.id.txtCau));
        assertEquals("0", text(R.id.txtDiem));
        // Replay resets the level and score but keeps the best of 1 from the first run.
        assertEquals("1", text(R.id.txtBest));
        assertTrue(quiz.findViewById(R.id.btA).isEnabled());
    }

    @Test
    public void soundsAreReleasedAndNoCountdownOutlivesTheScreen() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start(4);
        tap(correctSlot());
        wait(1800);
        tap(correctSlot());
        wait(600);
        // Partway through feedback only one player is still live, so earlier sounds have been
        // released. Destroying the screen must then release that last one too.
        assertEquals("only the sound playing now is held", 1,
                players.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count());
        controller.pause().stop().destroy(); // the next question is still to come
        assertTrue(players.stream().allMatch(p -> p.getState() == ShadowMediaPlayer.State.END));
        start(4);
        // Destroying a freshly started quiz must stop its countdown, so running the clock past 41
        // s shows no dialog.
        controller.pause().stop().destroy(); // its countdown is running
        wait(43000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void timeRunsOutAfter41Seconds() {
        start(6);
        // No dialog is showing at 40 s. The time-up dialog is up by 41 s, with a score of 0 and no
        // new-best marker.
        wait(40000);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        wait(1000);
        Dialog dialog = dialog(R.string.time_up);
        assertEquals("- New Score:  0", dialogText(dialog, R.id.tvDiem));
        assertEquals(View.GONE, dialog.findViewById(R.id.tvNew).getVisibility());
        dialog.findViewById(R.id.bt_exit).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void everyCategoryIsWonAfterItsLimitOfRightAnswers() {
        // Right answers needed to win each category: 100 for most, and 50 for categories 4 and 5.
        // The win dialog shows that count as the best score.
        int[] limits = {100, 100, 100, 100, 50, 50, 100, 100};
        for (int category = 0; category < 8; category++) {
            start(category);
            for (int i = 0; i < limits[category]; i++) {
                assertEquals("Level " + (i + 1), text(R.id.txtCau));
                tap(correctSlot());
                wait(1800);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("- Best Score:  " + limits[category], dialogText(dialog, R.id.tvDiem));
            dialog.findViewById(R.id.bt_exit).performClick();
            assertTrue(quiz.isFinishing());
            controller.pause().stop().destroy();
        }
        for (int category = 0; category < 8; category++) {
            // Each category's best is stored under its own SectionRanges key, so the eight wins do
            // not overwrite one another.
            assertEquals("each category keeps its own best", limits[category], storedBest(category));
        }
    }

    @Test
    public void backPausesAndResumeGoesOn() {
        start(5);
        // Back opens the paused dialog instead of leaving the screen.
        quiz.onBackPressed();
        Dialog paused = dialog(R.string.paused);
        // On the paused dialog, bt_exit closes the dialog and resumes play, while bt_replay leaves
        // the quiz, as the later tests show.
        paused.findViewById(R.id.bt_exit).performClick();
        assertFalse(paused.isShowing());
        assertFalse(quiz.isFinishing());
        tap(correctSlot());
        wait(1800);
        assertEquals("1", text(R.id.txtDiem));
    }

    @Test
    public void resumeAfterTheTimeRanOutShowsTimeUp() {
        start(7);
        quiz.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Dialog paused = dialog(R.string.paused);
        // The paused dialog stays up even after 41 s have passed. Resuming then brings up the
        // time-up dialog straight away.
        wait(41000);
        assertTrue(paused.isShowing());
        paused.findViewById(R.id.bt_exit).performClick();
        dialog(R.string.time_up);
    }

    @Test
    public void leavingKeepsTheBestScoreOverALowerRun() {
        start(0);
        tap(correctSlot());
        wait(1800);
        quiz.onBackPressed();
        // Leaving from the paused dialog finishes the quiz, and the best score of 1 is stored.
        dialog(R.string.paused).findViewById(R.id.bt_replay).performClick();
        assertTrue(quiz.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(1, storedBest(0));

        // A second run starts with the best of 1 loaded. Leaving it at score 0 must not lower the
        // stored best.
        start(0);
        assertEquals("1", text(R.id.txtBest));
        quiz.onBackPressed();
        Dialog dialog = dialog(R.string.paused);
        assertEquals("- Best Score:  1", dialogText(dialog, R.id.tvBest));
        dialog.findViewById(R.id.bt_replay).performClick();
        controller.pause();
        assertEquals(1, storedBest(0));
    }
}
