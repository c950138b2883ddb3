/*
 * Drives the app's screens under Robolectric. Each test builds activities from intents, clicks
 * their buttons, and checks the texts, window flags, visibility and started intents that result.
 * The helpers read labels, step the main looper's clock, answer the end-game dialog and follow a
 * button to the activity it started. Room queries finish on background threads, so checks that
 * depend on stored results poll with waitUntil. Timed screens are stepped with advance instead.
 */
package com.jalnovik.rightontime.Activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.jalnovik.rightontime.Model.Result;
import com.jalnovik.rightontime.Model.ResultViewModel;
import com.jalnovik.rightontime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.jalnovik.rightontime.TestSupport.newInstall;
import static com.jalnovik.rightontime.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Runs before every test, so a database or ViewModel factory left by an earlier test cannot
     * carry its saved results or its old app into this one.
     */
    @Before
    public void setUp() throws Exception {
        newInstall();
    }

    /**
     * Searches from the window's root view, so any view in the activity's layout is found.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The id must name a compound view that holds its own lblValue child, such as the score tiles
     * on the home screen; the text of that child is returned.
     */
    private static String value(Activity activity, int id) {
        return text(activity.findViewById(id), R.id.lblValue);
    }

    /**
     * A missing view throws NullPointerException, and a view that is not a TextView throws
     * ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Moves the clock in steps shorter than a frame, so each frame is drawn when it is due. */
    private static void advance(long ms) {
        // Idles in 5 ms slices, so advance(12) runs 5, 5 and 2 ms. With ms of 0 the loop does not
        // run at all.
        for (long step = 0; step < ms; step += 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(5, ms - step)));
        }
        // Runs whatever is due at the final time, which is all advance(0) does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button on the most recent dialog, then lets the work posted by the click run.
     */
    private static void answerEndGame(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        advance(0);
    }

    /** Presses the button and starts the activity that it asked for, as Android would. */
    private static <T extends Activity> T press(Activity activity, int button, Class<T> next) {
        // Robolectric only records the started intent; the assert checks its target class before
        // that activity is built with the same intent and taken through setup().
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /**
     * Builds ResultActivity straight from the extras a finished round carries, so a pass or fail
     * can be set up without playing.
     */
    private static ResultActivity result(int level, int score, int secsToCount, long msCounted) {
        Intent intent = new Intent()
                .putExtra(TimerActivity.EXTRA_LEVEL, level)
                .putExtra(TimerActivity.EXTRA_CURRENT_SCORE, score)
                .putExtra(ResultActivity.EXTRA_SECS_TO_COUNT, secsToCount)
                .putExtra(ResultActivity.EXTRA_MS_COUNTED, msCounted);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static List<Result> savedResults(ResultActivity activity, int count) throws InterruptedException {
        // Room's LiveData only runs its query while observed. The empty observer starts it, and
        // waiting for the exact count means a count of 0 waits for a real, empty list rather than
        // a null.
        LiveData<List<Result>> results = ViewModelProviders.of(activity).get(ResultViewModel.class).getResults();
        results.observeForever(list -> { });
        waitUntil(() -> results.getValue() != null && results.getValue().size() == count);
        return results.getValue();
    }

    @Test
    public void homeShowsDashesThenBestScoreAndHighestLevel() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing saved, both tiles show "-".
        waitUntil(() -> value(home, R.id.highScore).equals("-") && value(home, R.id.maxLevel).equals("-"));

        ResultViewModel viewModel = ViewModelProviders.of(home).get(ResultViewModel.class);
        viewModel.insert(new Result(3, 900));
        viewModel.insert(new Result(7, 400));

        // The best score comes from one row and the highest level from another, so each tile must
        // have its own query.
        waitUntil(() -> value(home, R.id.highScore).equals("900") && value(home, R.id.maxLevel).equals("7"));
    }

    @Test
    public void helpButtonOpensHelp() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        HelpActivity help = press(home, R.id.btnHelp, HelpActivity.class);

        ArrayList<View> found = new ArrayList<>();
        // Exactly one view on the help screen shows the help string.
        help.getWindow().getDecorView().findViewsWithText(found, help.getString(R.string.helpText), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void startPlaysALevelAndGuessOpensTheResult() throws Exception {
        // Animation frames then come only as the clock moves, as on a phone.
        ShadowChoreographer.setPaused(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TimerActivity timer = press(home, R.id.btnStart, TimerActivity.class);
        // The clock after the start, so later checks can measure elapsed time from here.
        long started = SystemClock.uptimeMillis();
        View guess = timer.findViewById(R.id.btnGuess);
        ProgressBar countdown = timer.findViewById(R.id.countdownBar);

        assertEquals("Level 1", text(timer, R.id.lblCurrentLevel));
        // The screen is kept on during a round; the end of the test checks that the flag is
        // cleared once the round ends.
        assertTrue((timer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // At 990 ms the button still reads "Ready" and the bar is full.
        advance(990);
        assertEquals("Ready", text(timer, R.id.btnGuess));
        assertEquals(100, countdown.getProgress());
        advance(500);
        // At 1490 ms the countdown shows "3". Two seconds later, at 3490 ms, it shows "1" and the
        // bar is under half full.
        assertEquals("3", text(timer, R.id.btnGuess));
        advance(2000);
        assertEquals("1", text(timer, R.id.btnGuess));
        assertTrue(countdown.getProgress() > 0 && countdown.getProgress() < 50);
        assertFalse(guess.isEnabled());
        // Steps up to the moment Guess is enabled: 4 s after the start, give or take a frame.
        while (!guess.isEnabled() && SystemClock.uptimeMillis() - started < 4100) advance(1);
        assertTrue(guess.isEnabled());
        assertTrue(SystemClock.uptimeMillis() - started >= 4000);
        assertEquals("Guess", text(timer, R.id.btnGuess));

        // The bar reaches 0 by about 4.5 s.
        advance(500);
        assertEquals(0, countdown.getProgress());
        // The number of seconds to count must be between 10 and 25 inclusive.
        int target = Integer.parseInt(text(timer, R.id.lblTimeToCount));
        assertTrue(target >= 10 && target <= 25);
        // The round is timed by the wall clock, which Robolectric leaves running.
        Thread.sleep(300);
        guess.performClick();

        Intent intent = shadowOf(timer).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(target, intent.getIntExtra(ResultActivity.EXTRA_SECS_TO_COUNT, 0));
        long counted = intent.getLongExtra(ResultActivity.EXTRA_MS_COUNTED, 0);
        // The 300 ms sleep is the lower bound; the upper bound leaves room for a slow machine.
        assertTrue(counted >= 300 && counted < 3000);
        assertTrue(timer.isFinishing());
        assertEquals(0, timer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void backAsksBeforeLeavingAGameButNotAfterAFailedLevel() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TimerActivity timer = press(home, R.id.btnStart, TimerActivity.class);

        // The first back press is cancelled, so the game goes on. The second press is confirmed,
        // and the activity finishes.
        timer.onBackPressed();
        answerEndGame(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(timer.isFinishing());
        timer.onBackPressed();
        answerEndGame(DialogInterface.BUTTON_POSITIVE);
        assertTrue(timer.isFinishing());

        // Level 1 with 10000 ms counted against a 10 s target has no error, so it passes and back
        // asks first.
        ResultActivity passed = result(1, 0, 10, 10_000);
        passed.onBackPressed();
        assertFalse(passed.isFinishing());
        answerEndGame(DialogInterface.BUTTON_POSITIVE);
        assertTrue(passed.isFinishing());

        // 20000 ms against 10 s is a 100% error, far past level 16's 1% tolerance, so back leaves
        // at once with no dialog.
        ResultActivity failed = result(16, 0, 10, 20_000);
        failed.onBackPressed();
        assertTrue(failed.isFinishing());
    }

    @Test
    public void resultShowsPassedOrFailedAndSavesOnlyAFailure() throws Exception {
        // 11000 ms against 10 s is 1000 ms or 10% too slow. That is within level 1's 40%, and 10%
        // scores 697, so the total is 100 + 697 = 797.
        ResultActivity passed = result(1, 100, 10, 11_000);
        advance(2100);
        assertEquals("Passed", text(passed, R.id.lblResult));
        assertEquals("1000 milliseconds", text(passed, R.id.lblGuessError));
        assertEquals("too slow", text(passed, R.id.lblErrorDirection));
        assertEquals("697", value(passed, R.id.levelScore));
        assertEquals("797", value(passed, R.id.totalScore));
        assertEquals(View.VISIBLE, passed.findViewById(R.id.btnNextLevel).getVisibility());
        assertEquals(View.GONE, passed.findViewById(R.id.btnReplay).getVisibility());
        // A passed level is not saved, so the list stays empty.
        savedResults(passed, 0);

        // 9000 ms is 10% too quick, over level 16's 1%, so it fails. The saved score 797 still
        // includes this level's 697 points.
        ResultActivity failed = result(16, 100, 10, 9_000);
        assertEquals("Failed", text(failed, R.id.lblResult));
        assertEquals("too quick", text(failed, R.id.lblErrorDirection));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.btnReplay).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.btnNextLevel).getVisibility());
        Result saved = savedResults(failed, 1).get(0);
        assertEquals(16, saved.getLevel());
        assertEquals(797, saved.getScore());
    }

    @Test
    public void nextLevelCarriesTheScoreAndReplayStartsOver() {
        // No error on level 3 scores 2000, so level 4 starts with 100 + 2000 = 2100.
        ResultActivity passed = result(3, 100, 10, 10_000);
        TimerActivity next = press(passed, R.id.btnNextLevel, TimerActivity.class);
        assertTrue(passed.isFinishing());
        assertEquals("Level 4", text(next, R.id.lblCurrentLevel));
        assertEquals(2100, next.getIntent().getIntExtra(TimerActivity.EXTRA_CURRENT_SCORE, 0));

        ResultActivity failed = result(16, 100, 10, 20_000);
        TimerActivity replay = press(failed, R.id.btnReplay, TimerActivity.class);
        assertTrue(failed.isFinishing());
        assertEquals("Level 1", text(replay, R.id.lblCurrentLevel));
        // Replay starts again at level 1 and passes no score.
        assertFalse(replay.getIntent().hasExtra(TimerActivity.EXTRA_CURRENT_SCORE));
    }
}
