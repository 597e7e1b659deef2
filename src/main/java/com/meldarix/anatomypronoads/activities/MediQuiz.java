/*
 * Runs a timed multiple-choice quiz for one category chosen by an intent extra. onCreate loads
 * that category's questions from QuestionDatabase into the static QuestionBank.questions, shuffles
 * their order and calls showQuestion. Each question restarts a 41-second countdown and puts the
 * correct answer and three wrong answers in random order on four tappable layouts. A tap disables
 * the layouts, and checkAnswer compares the choice with the slot whose text equals the correct
 * answer; delayed Handler callbacks then highlight the result, play a sound, and either advance or
 * open a wrong-answer dialog. The time-up, win and wrong-answer dialogs each offer exit and
 * replay, and these handlers and the back dialog's leave button all save the score to
 * SharedPreferences under SectionRanges.prefKey(categoryIndex), which onPause later rewrites with
 * the larger of savedBest and sessionBest.
 */
package com.meldarix.anatomypronoads.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldarix.anatomypronoads.R;
import com.meldarix.anatomypronoads.data.QuestionBank;
import com.meldarix.anatomypronoads.data.QuestionDatabase;
import com.meldarix.anatomypronoads.score.SectionRanges;

import java.util.Random;

public class MediQuiz extends AppCompatActivity {

    private TextView questionView, scoreView, bestView, timerView, levelView;
    private int questionCount;
    private int questionIndex;
    private int score = 0;
    /**
     * Maps each quiz position to an index in QuestionBank.questions. shuffleQuestions rebuilds it
     * at start and on every replay.
     */
    private int[] questionOrder;
    /**
     * Maps answer slot 0..3 (views A..D) to an entry of shuffledAnswers, where entry 0 is always
     * the correct answer. A fresh permutation is drawn for every question.
     */
    private int[] answerOrder;
    private String[] shuffledAnswers;
    private TextView answerViewA, answerViewB, answerViewC, answerViewD;
    /**
     * Slot of the last tapped answer, 0 for A through 3 for D. checkAnswer and highlightWrong read
     * it.
     */
    private int selectedAnswer = 0;
    /**
     * Category from the intent extra. It indexes categoryLimits (0..7), categoryTitles and the
     * preference key, so it must be valid for all three.
     */
    private int categoryIndex = 0;
    /**
     * Stored best for this category, read once in onCreate and not assigned anywhere else in this
     * class.
     */
    private int savedBest;
    /**
     * Starts at 0 for each activity instance. It is raised to the just-saved score whenever an
     * exit, replay or leave handler saves a score higher than it.
     */
    private int sessionBest = 0;
    private LinearLayout layoutA, layoutB, layoutC, layoutD;
    private MediaPlayer mediaPlayer;
    CountDownTimer timer;
    /**
     * Created on the thread that builds the activity, so posted runnables run on the UI thread.
     * onDestroy removes every pending callback so none touches views after destruction.
     */
    private final Handler handler = new Handler();
    /**
     * Holds only the time-up dialog; the other dialogs are kept in local variables.
     */
    Dialog dialog;
    /**
     * Toolbar titles from R.array.test_array, indexed by categoryIndex.
     */
    private String[] categoryTitles;

    /**
     * Shuffles the array in place by swapping each position, from the last one down, with a random
     * position at or before it, so every permutation can result.
     */
    public static void shuffle(int[] array) {
        Random rng = new Random();

        // For length 4: i=4 swaps index 3 with nextInt(4) in 0..3, i=3 swaps index 2 with 0..2,
        // and i=2 swaps index 1 with 0..1. Arrays of length 0 or 1 are left unchanged because the
        // loop never runs.
        for (int i = array.length; i > 1; i--)
            swap(array, i - 1, rng.nextInt(i));

    }

    private static void swap(int[] arr, int a, int b) {
        int tmp = arr[a];
        arr[a] = arr[b];
        arr[b] = tmp;
    }

    /**
     * Releases the previous player before creating a new one, so at most one MediaPlayer is held
     * at a time. onDestroy releases the last one.
     */
    private void playSound(int soundId) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, soundId);
        mediaPlayer.setVolume(60, 60);
        mediaPlayer.start();
    }

    /**
     * Set by the countdown's onFinish and cleared on every tick; together with quizPaused it
     * decides whether answer taps are ignored and whether the time-up dialog appears.
     */
    boolean timeUp = false;
    boolean quizPaused = true;

    /**
     * Built from the countdown's onFinish, or from the back dialog's resume button when time ran
     * out while that dialog was open. It cannot be dismissed by back or an outside tap, so the
     * user must pick exit or replay.
     */
    public void showTimeUpDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timer_dialog);
        dialog.setCancelable(false);

        final TextView tvNewScore = (TextView) dialog.findViewById(R.id.tvDiem);
        final TextView tvBestScore = (TextView) dialog.findViewById(R.id.tvBest);
        final TextView tvNew = (TextView) dialog.findViewById(R.id.tvNew);


        // The best shown is the highest of the stored best, the session best and the current
        // score. For example, savedBest 7, sessionBest 5 and score 9 give previousBest 7 and
        // tempBest 9.
        int previousBest = Math.max(savedBest, sessionBest);
        int tempBest = Math.max(score, previousBest);

        // Strictly greater, so equalling the old best (score 7 in the example above) does not show
        // the new-record label.
        if (score > previousBest) {
            tvNew.setVisibility(View.VISIBLE);
        }

        tvNewScore.setText("- New Score:  " + score);
        tvBestScore.setText("- Best Score:  " + tempBest);


        TextView exit = (TextView) dialog.findViewById(R.id.bt_exit);
        TextView replay = (TextView) dialog.findViewById(R.id.bt_replay);


        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stops the countdown before the activity closes.
                if (timer != null) {
                    timer.cancel();
                }

                dialog.cancel();
                dialog.dismiss();

                // commit writes synchronously, so the read just below sees the score written here.
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE).edit();
                editor.putInt(SectionRanges.prefKey(categoryIndex), score);
                editor.commit();

                SharedPreferences myprefs = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE);
                if (myprefs != null) {
                    // Because the key now holds score, this sets sessionBest to score whenever
                    // score exceeds it. For example, sessionBest 3 and score 5 give sessionBest 5.
                    if (score > sessionBest) {
                        sessionBest = myprefs.getInt(SectionRanges.prefKey(categoryIndex), 0);
                    }
                }

                // finish leads to onPause, which rewrites the same key with the larger of
                // sessionBest and savedBest.
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

            }
        });

        replay.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                dialog.cancel();
                dialog.dismiss();

                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE).edit();
                editor.putInt(SectionRanges.prefKey(categoryIndex), score);
                editor.commit();

                SharedPreferences myprefs = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE);
                if (myprefs != null) {
                    if (score > sessionBest) {
                        sessionBest = myprefs.getInt(SectionRanges.prefKey(categoryIndex), 0);
                    }
                }

                // Replay starts over at position 0 with a new question order and a score of 0.
                // showQuestion starts a fresh countdown.
                score = 0;
                questionIndex = 0;
                shuffleQuestions();
                showQuestion();
            }
        });

        // Skips showing the window if the activity is already closing.
        if (dialog != null && !this.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Takes a quiz position, normally questionIndex, and finds which view currently shows that
     * question's correct answer by comparing texts in order A to D. The first match wins, and 0 is
     * returned when nothing matches. Its result is valid only after showQuestion has filled the
     * four views.
     */
    public int correctAnswerIndex(int i) {
        int index = 0;
        if (QuestionBank.questions.get(questionOrder[i]).correctAnswer.equals(answerViewA.getText())) {
            index = 0;
        } else if (QuestionBank.questions.get(questionOrder[i]).correctAnswer.equals(answerViewB.getText())) {
            index = 1;
        } else if (QuestionBank.questions.get(questionOrder[i]).correctAnswer.equals(answerViewC.getText())) {
            index = 2;
        } else if (QuestionBank.questions.get(questionOrder[i]).correctAnswer.equals(answerViewD.getText())) {
            index = 3;
        }
        return index;
    }

    /**
     * Shown by checkAnswer once the last counted question of the category is answered correctly.
     */
    public void showWinDialog(Context context) {
        final Dialog lastDialog = new Dialog(context);
        lastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lastDialog.setContentView(R.layout.win_dialog);
        lastDialog.setCancelable(false);

        final TextView tvNewScore = (TextView) lastDialog.findViewById(R.id.tvDiem);
        // At this point score equals the number of questions answered in this round.
        tvNewScore.setText("- Best Score:  " + score);

        TextView exit = (TextView) lastDialog.findViewById(R.id.bt_exit);
        TextView replay = (TextView) lastDialog.findViewById(R.id.bt_replay);

        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (timer != null) {
                    timer.cancel();
                }

                if (lastDialog != null) {
                    lastDialog.cancel();
                    lastDialog.dismiss();
                }


                // Same save and sessionBest update as the time-up dialog's exit, followed by
                // finish.
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE).edit();
                editor.putInt(SectionRanges.prefKey(categoryIndex), score);
                editor.commit();

                SharedPreferences myprefs = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE);
                if (myprefs != null) {
                    if (score > sessionBest) {
                        sessionBest = myprefs.getInt(SectionRanges.prefKey(categoryIndex), 0);
                    }
                }

                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

            }
        });

        replay.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                if (lastDialog != null) {
                    lastDialog.cancel();
                    lastDialog.dismiss();
                }

                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE).edit();
                editor.putInt(SectionRanges.prefKey(categoryIndex), score);
                editor.commit();

                SharedPreferences myprefs = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE);
                if (myprefs != null) {
                    if (score > sessionBest) {
                        sessionBest = myprefs.getInt(SectionRanges.prefKey(categoryIndex), 0);
                    }
                }

                score = 0;
                questionIndex = 0;
                shuffleQuestions();
                showQuestion();

            }
        });
        // Avoids showing a dialog for an activity that is being closed.
        if (!this.isFinishing()) {
            lastDialog.show();
        }
    }

    /**
     * Handler for slot A. Taps return early only when the countdown has ended and the quiz is not
     * paused; while quizPaused is true, including before the first onResume, taps still go
     * through.
     */
    public void btA(View v) {
        if (timeUp == true && quizPaused == false) {
            return;
        }
        // Disables all four layouts so a second tap cannot enter checkAnswer again for the same
        // question. resetButtons re-enables them in the next showQuestion.
        layoutA.setEnabled(false);
        layoutB.setEnabled(false);
        layoutC.setEnabled(false);
        layoutD.setEnabled(false);

        selectedAnswer = 0;
        checkAnswer();
        // Cancelled after checkAnswer has queued its delayed callbacks, so onFinish cannot open
        // the time-up dialog during the result animation.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Same as btA, for slot B (1).
     */
    public void btB(View v) {
        if (timeUp == true && quizPaused == false) {
            return;
        }
        layoutA.setEnabled(false);
        layoutB.setEnabled(false);
        layoutC.setEnabled(false);
        layoutD.setEnabled(false);

        selectedAnswer = 1;
        checkAnswer();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Same as btA, for slot C (2).
     */
    public void btC(View v) {
        if (timeUp == true && quizPaused == false) {
            return;
        }
        layoutA.setEnabled(false);
        layoutB.setEnabled(false);
        layoutC.setEnabled(false);
        layoutD.setEnabled(false);

        selectedAnswer = 2;
        checkAnswer();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Same as btA, for slot D (3).
     */
    public void btD(View v) {
        if (timeUp == true && quizPaused == false) {
            return;
        }
        layoutA.setEnabled(false);
        layoutB.setEnabled(false);
        layoutC.setEnabled(false);
        layoutD.setEnabled(false);

        selectedAnswer = 3;
        checkAnswer();
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Builds the identity order 0..questionCount-1 and then shuffles it. questionCount must be set
     * first. It must also be at least 1, since showQuestion reads questionOrder[questionIndex].
     */
    public void shuffleQuestions() {
        questionOrder = new int[questionCount];
        for (int i = 0; i < questionCount; i++) {
            questionOrder[i] = i;
        }
        shuffle(questionOrder);
    }

    /**
     * Draws a random permutation of the four answer slots.
     */
    public void shuffleAnswers() {
        answerOrder = new int[4];
        for (int i = 0; i < 4; i++) {
            answerOrder[i] = i;
        }
        shuffle(answerOrder);
        // A new, empty array; showQuestion fills it right after this call.
        shuffledAnswers = new String[4];
    }


    /**
     * Creates a 41-second countdown that ticks every second and stores it in timer. The previous
     * timer object is replaced without being cancelled here; the answer taps and the exit and
     * leave handlers cancel it.
     */
    public void startTimer() {
        timer = new CountDownTimer(41000, 1000) {
            @Override
            public void onFinish() {
                if (timerView != null)
                    timerView.setText("0");
                timeUp = true;
                // While the back dialog holds quizPaused true, only timeUp is set; that dialog's
                // resume button shows the time-up dialog afterwards.
                if (quizPaused == false) {
                    showTimeUpDialog(MediQuiz.this);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                timeUp = false;
                // Whole seconds left: for example, 25400 ms remaining shows 00:25.
                if (timerView != null)
                    timerView.setText("00:" + millisUntilFinished / 1000);
            }
        };
        // timer was just assigned, so this check always passes. cancel has no effect on a timer
        // that has not started.
        if (timer != null) {
            timer.cancel();
            timer.start();
        }
    }


    private int answeredCount = 0;
    /**
     * Number of correct answers needed to reach the win dialog, one per category 0..7. The loaded
     * category must hold at least that many questions, because questionIndex advances up to limit
     * - 1.
     */
    private int[] categoryLimits = {100, 100, 100, 100, 50, 50, 100, 100};

    /**
     * Sets up the question at questionIndex. shuffleAnswers must run before the answers are filled
     * in, because it allocates shuffledAnswers, and resetButtons undoes the highlights and
     * disabling left by the previous answer.
     */
    public void showQuestion() {
        startTimer();
        shuffleAnswers();
        answeredCount = 0;
        resetButtons();


        // Chooses the best value to display. savedBest 10, sessionBest 4 and score 6 show 10;
        // savedBest 10, sessionBest 12 and score 5 show 12; with savedBest 0, sessionBest 0 and
        // score 3, 3 is shown.
        if (savedBest > 0 && score <= savedBest && savedBest > sessionBest) {
            bestView.setText("" + savedBest);
        } else if (score > sessionBest) {
            bestView.setText("" + score);

        } else {
            bestView.setText("" + sessionBest);
        }

        // Displays the one-based position, so questionIndex 0 is shown as level 1.
        levelView.setText(getResources().getString(R.string.level) + " " + (questionIndex + 1));

        scoreView.setText("" + score);
        String correctAns = QuestionBank.questions.get(questionOrder[questionIndex]).correctAnswer;
        String wrongAns1 = QuestionBank.questions.get(questionOrder[questionIndex]).wrongAnswer1;
        String wrongAns2 = QuestionBank.questions.get(questionOrder[questionIndex]).wrongAnswer2;
        String wrongAns3 = QuestionBank.questions.get(questionOrder[questionIndex]).wrongAnswer3;
        // The correct answer always goes to entry 0. With answerOrder {2,0,3,1}, A shows
        // wrongAnswer2, B shows the correct answer, C shows wrongAnswer3 and D shows wrongAnswer1,
        // and correctAnswerIndex then returns 1.
        shuffledAnswers[0] = correctAns;
        shuffledAnswers[1] = wrongAns1;
        shuffledAnswers[2] = wrongAns2;
        shuffledAnswers[3] = wrongAns3;
        answerViewA.setText(shuffledAnswers[answerOrder[0]]);
        answerViewB.setText(shuffledAnswers[answerOrder[1]]);
        answerViewC.setText(shuffledAnswers[answerOrder[2]]);
        answerViewD.setText(shuffledAnswers[answerOrder[3]]);

        questionView.setText(QuestionBank.questions.get(questionOrder[questionIndex]).questionText);
    }

    /**
     * Compares selectedAnswer with the slot that shows the correct text. Everything that follows
     * is driven by the handler's delays, so the views and score change after the tap rather than
     * during it.
     */
    public void checkAnswer() {
        if (selectedAnswer == correctAnswerIndex(questionIndex)) {
            // After 600 ms the correct slot turns green and the correct sound plays.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    highlightCorrect();
                }
            }, 600);
            // After 1800 ms the score is incremented and the quiz either advances or ends.
            // questionIndex is read at this moment, so nothing may change it during the delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    score = score + 1;
                    scoreView.setText("" + score);
                    // With a limit of 50, the win dialog opens when questionIndex is 49, that is,
                    // after the 50th correct answer.
                    if (questionIndex + 1 < categoryLimits[categoryIndex]) {
                        questionIndex++;
                        showQuestion();
                    } else {
                        showWinDialog(MediQuiz.this);
                    }
                }
            }, 1800);
        } else {
            // Stops the countdown so its onFinish cannot open a time-up dialog on top of the
            // wrong-answer dialog.
            if (timer != null) {
                timer.cancel();
            }
            // After 800 ms the chosen slot turns red, the correct slot turns green and the wrong
            // sound plays.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    highlightWrong();
                }
            }, 800);


            // Built now using the current score, which this wrong answer did not change, but shown
            // only after 1900 ms.
            final Dialog lastDialog = new Dialog(this);
            lastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            lastDialog.setContentView(R.layout.wrong_answer);
            lastDialog.setCancelable(false);

            final TextView tvNewScore = (TextView) lastDialog.findViewById(R.id.tvDiem);
            final TextView tvBestScore = (TextView) lastDialog.findViewById(R.id.tvBest);
            final TextView tvNew = (TextView) lastDialog.findViewById(R.id.tvNew);


            // Same best calculation as in showTimeUpDialog.
            int previousBest = Math.max(savedBest, sessionBest);
            int tempBest = Math.max(score, previousBest);

            if (score > previousBest) {
                tvNew.setVisibility(View.VISIBLE);
            }

            tvNewScore.setText("- New Score:  " + score);
            tvBestScore.setText("- Best Score:  " + tempBest);


            TextView exit = (TextView) lastDialog.findViewById(R.id.bt_exit);
            TextView replay = (TextView) lastDialog.findViewById(R.id.bt_replay);

            exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    lastDialog.cancel();
                    lastDialog.dismiss();

                    SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE).edit();
                    editor.putInt(SectionRanges.prefKey(categoryIndex), score);
                    editor.commit();

                    SharedPreferences myprefs = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE);
                    if (myprefs != null) {
                        if (score > sessionBest) {
                            sessionBest = myprefs.getInt(SectionRanges.prefKey(categoryIndex), 0);
                        }
                    }

                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

                }
            });

            replay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    lastDialog.cancel();
                    lastDialog.dismiss();

                    SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE).edit();
                    editor.putInt(SectionRanges.prefKey(categoryIndex), score);
                    editor.commit();

                    SharedPreferences myprefs = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE);
                    if (myprefs != null) {
                        if (score > sessionBest) {
                            sessionBest = myprefs.getInt(SectionRanges.prefKey(categoryIndex), 0);
                        }
                    }

                    score = 0;
                    questionIndex = 0;
                    shuffleQuestions();
                    showQuestion();

                }
            });

            // 1900 ms lets the 800 ms highlight and sound play before the dialog covers the
            // screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lastDialog != null && !MediQuiz.this.isFinishing()) {
                        lastDialog.show();
                    }
                }
            }, 1900);


        }
    }


    /**
     * Opened by the back key and the toolbar home button. quizPaused is true while this dialog
     * is up, which stops the countdown's onFinish from opening the time-up dialog underneath.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key only opens this dialog, and the
        // activity closes through the leave button. The countdown keeps running while the dialog
        // is open.
        quizPaused = true;
        final Dialog exit_dialog = new Dialog(this);
        exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exit_dialog.setContentView(R.layout.exit_test_dialog);
        exit_dialog.setCancelable(false);

        final TextView tvNewScore = (TextView) exit_dialog.findViewById(R.id.tvDiem);
        final TextView tvBestScore = (TextView) exit_dialog.findViewById(R.id.tvBest);
        final TextView tvNew = (TextView) exit_dialog.findViewById(R.id.tvNew);

        // Same best calculation as in showTimeUpDialog.
        int previousBest = Math.max(savedBest, sessionBest);
        int tempBest = Math.max(score, previousBest);

        if (score > previousBest) {
            tvNew.setVisibility(View.VISIBLE);
        }


        tvNewScore.setText("- New Score:  " + score);
        tvBestScore.setText("- Best Score:  " + tempBest);

        // In this layout, bt_exit resumes the quiz and bt_replay leaves it.
        TextView resume = (TextView) exit_dialog.findViewById(R.id.bt_exit);
        TextView leave = (TextView) exit_dialog.findViewById(R.id.bt_replay);

        // Closes the dialog and resumes the quiz. If the countdown ended meanwhile, it opens the
        // time-up dialog now.
        resume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (exit_dialog != null) {
                    exit_dialog.cancel();
                    exit_dialog.dismiss();
                }

                // Clearing the pause lets a later onFinish show the time-up dialog directly and
                // restores the tap guard in btA..btD.
                quizPaused = false;


                if (timeUp == true) {
                    showTimeUpDialog(MediQuiz.this);
                }
            }
        });

        // Leaves the quiz: stops the timer, stores the score, and finishes the activity.
        leave.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }

                quizPaused = false;

                if (exit_dialog != null) {
                    exit_dialog.cancel();
                    exit_dialog.dismiss();
                }

                // Same save and sessionBest update as the other exit handlers.
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE).edit();
                editor.putInt(SectionRanges.prefKey(categoryIndex), score);
                editor.commit();

                SharedPreferences myprefs = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE);
                if (myprefs != null) {
                    if (score > sessionBest) {
                        sessionBest = myprefs.getInt(SectionRanges.prefKey(categoryIndex), 0);
                    }
                }

                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

            }
        });

        // Avoids showing a dialog for an activity that is being closed.
        if (!this.isFinishing()) {
            exit_dialog.show();
        }

    }

    /**
     * Binds the views, reads the category, loads its questions, reads the stored best and shows
     * the first question. Questions must be in QuestionBank.questions before questionCount is
     * read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        questionView = (TextView) findViewById(R.id.tvcauhoi);
        timerView = (TextView) findViewById(R.id.tvTimer);
        scoreView = (TextView) findViewById(R.id.txtDiem);
        bestView = (TextView) findViewById(R.id.txtBest);
        levelView = (TextView) findViewById(R.id.txtCau);
        answerViewA = (TextView) findViewById(R.id.tvA);
        answerViewB = (TextView) findViewById(R.id.tvB);
        answerViewC = (TextView) findViewById(R.id.tvC);
        answerViewD = (TextView) findViewById(R.id.tvD);

        layoutA = (LinearLayout) findViewById(R.id.btA);
        layoutB = (LinearLayout) findViewById(R.id.btB);
        layoutC = (LinearLayout) findViewById(R.id.btC);
        layoutD = (LinearLayout) findViewById(R.id.btD);


        categoryTitles = getResources().getStringArray(R.array.test_array);

        // Without extras, or without the key, category 0 is used.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            categoryIndex = extras.getInt("id_position_quiz", 0);
        }

        //doc data tu database
        QuestionDatabase questionDatabase = new QuestionDatabase(this);
        questionDatabase.open();
        questionDatabase.initialize();
        // An index outside 0..7 matches no case, so QuestionBank.questions keeps whatever it
        // already held.
        switch (categoryIndex) {
            case 0:
                QuestionBank.questions = questionDatabase.loadCategory0();
                //load question 0
                break;
            case 1:
                QuestionBank.questions = questionDatabase.loadCategory1();
                // question 1
                break;
            case 2:
                QuestionBank.questions = questionDatabase.loadCategory2();
                // question 2
                break;
            case 3:
                QuestionBank.questions = questionDatabase.loadCategory3();
                //question 3
                break;
            case 4:
                QuestionBank.questions = questionDatabase.loadCategory4();
                //question 4
                break;
            case 5:
                QuestionBank.questions = questionDatabase.loadCategory5();
                //question 5
                break;
            case 6:
                QuestionBank.questions = questionDatabase.loadCategory6();
                //question 6
                break;
            case 7:
                QuestionBank.questions = questionDatabase.loadCategory7();
                //question 7
                break;
        }
        questionDatabase.close();


        getSupportActionBar().setTitle(categoryTitles[categoryIndex]);

        // score is 0 here, so savedBest is 0 unless the preference holds a value.
        savedBest = score;
        SharedPreferences myprefs = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE);
        if (myprefs != null) {
            savedBest = myprefs.getInt(SectionRanges.prefKey(categoryIndex), 0);
        }

        bestView.setText("" + savedBest);

        // Taken from the list just loaded; shuffleQuestions and showQuestion depend on it.
        questionCount = QuestionBank.questions.size();
        shuffleQuestions();
        showQuestion();
    }


    /**
     * Sends the toolbar home button to the same confirmation dialog as the back key instead of
     * closing the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the larger of sessionBest and savedBest, so savedBest 8 with sessionBest 11 stores
     * 11, and equal values store savedBest. This also runs after every finish, so it replaces the
     * raw score the dialog handlers wrote just before.
     */
    @Override
    protected void onPause() {

        SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFileQuiz", MODE_PRIVATE).edit();
        if (sessionBest > savedBest) {
            editor.putInt(SectionRanges.prefKey(categoryIndex), sessionBest);
            editor.commit();
        } else {
            editor.putInt(SectionRanges.prefKey(categoryIndex), savedBest);
            editor.commit();
        }

        super.onPause();

    }


    /**
     * quizPaused starts as true and is cleared here once the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        quizPaused = false;
        super.onResume();
    }

    /**
     * Removes pending highlight, advance and dialog callbacks, then stops the countdown and
     * releases the sound player.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }


    /**
     * Restores the default background and enables all four layouts, undoing what the answer taps
     * and the highlight methods did.
     */
    public void resetButtons() {
        layoutA.setBackgroundResource(R.drawable.quiz_button_selector);
        layoutB.setBackgroundResource(R.drawable.quiz_button_selector);
        layoutC.setBackgroundResource(R.drawable.quiz_button_selector);
        layoutD.setBackgroundResource(R.drawable.quiz_button_selector);

        layoutA.setEnabled(true);
        layoutB.setEnabled(true);
        layoutC.setEnabled(true);
        layoutD.setEnabled(true);

    }

    /**
     * Recomputes the correct slot from the displayed texts and colours it green, then plays the
     * correct sound.
     */
    public void highlightCorrect() {
        switch (correctAnswerIndex(questionIndex)) {
            case 0:
                layoutA.setBackgroundResource(R.drawable.correct_answer_state);
                break;
            case 1:
                layoutB.setBackgroundResource(R.drawable.correct_answer_state);
                break;
            case 2:
                layoutC.setBackgroundResource(R.drawable.correct_answer_state);
                break;
            case 3:
                layoutD.setBackgroundResource(R.drawable.correct_answer_state);
                break;
        }

        playSound(R.raw.correct);
    }

    /**
     * Colours the tapped slot red and the correct slot green. For example, selectedAnswer 2 with
     * the correct answer in slot 0 turns C red and A green, and then the wrong sound plays.
     */
    public void highlightWrong() {
        int correctAnswerIndex = correctAnswerIndex(questionIndex);
        switch (selectedAnswer) {
            case 0:
                if (selectedAnswer == correctAnswerIndex) {
                    layoutA.setBackgroundResource(R.drawable.correct_answer_state);
                } else {
                    layoutA.setBackgroundResource(R.drawable.wrong_answer_state);
                    if (correctAnswerIndex == 1) {
                        layoutB.setBackgroundResource(R.drawable.correct_answer_state);
                    }
                    if (correctAnswerIndex == 2) {
                        layoutC.setBackgroundResource(R.drawable.correct_answer_state);
                    }
                    if (correctAnswerIndex == 3) {
                        layoutD.setBackgroundResource(R.drawable.correct_answer_state);
                    }
                }
                break;
            case 1:
                if (selectedAnswer == correctAnswerIndex) {
                    layoutB.setBackgroundResource(R.drawable.correct_answer_state);
                } else {
                    layoutB.setBackgroundResource(R.drawable.wrong_answer_state);
                    if (correctAnswerIndex == 0) {
                        layoutA.setBackgroundResource(R.drawable.correct_answer_state);
                    }
                    if (correctAnswerIndex == 2) {
                        layoutC.setBackgroundResource(R.drawable.correct_answer_state);
                    }
                    if (correctAnswerIndex == 3) {
                        layoutD.setBackgroundResource(R.drawable.correct_answer_state);
                    }
                }
                break;
            case 2:
                if (selectedAnswer == correctAnswerIndex) {
                    layoutC.setBackgroundResource(R.drawable.correct_answer_state);
                } else {
                    layoutC.setBackgroundResource(R.drawable.wrong_answer_state);
                    if (correctAnswerIndex == 1) {
                        layoutB.setBackgroundResource(R.drawable.correct_answer_state);
                    }
                    if (correctAnswerIndex == 0) {
                        layoutA.setBackgroundResource(R.drawable.correct_answer_state);
                    }
                    if (correctAnswerIndex == 3) {
                        layoutD.setBackgroundResource(R.drawable.correct_answer_state);
                    }
                }
                break;
            case 3:
                if (selectedAnswer == correctAnswerIndex) {
                    layoutD.setBackgroundResource(R.drawable.correct_answer_state);
                } else {
                    layoutD.setBackgroundResource(R.drawable.wrong_answer_state);
                    if (correctAnswerIndex == 1) {
                        layoutB.setBackgroundResource(R.drawable.correct_answer_state);
                    }
                    if (correctAnswerIndex == 2) {
                        layoutC.setBackgroundResource(R.drawable.correct_answer_state);
                    }
                    if (correctAnswerIndex == 0) {
                        layoutA.setBackgroundResource(R.drawable.correct_answer_state);
                    }
                }
                break;
        }
        playSound(R.raw.wrong);
    }


}
