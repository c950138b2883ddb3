/*
 * Runs one round of timing. A random target of 10 to 25 seconds is picked, followed by a
 * one-second ready pause and a three-second countdown. When the countdown finishes it fixes an end
 * time and enables the guess button. The player taps when they think the target has elapsed. The
 * guess turns the gap to that end time into milliseconds counted and passes them, the target and
 * the incoming extras to the result screen, then closes this one. The shared handler and countdown
 * timer are cancelled on destroy so neither fires into a finished screen.
 */
package com.jalnovik.rightontime.Activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.jalnovik.rightontime.R;

import java.util.Random;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class TimerActivity extends AppCompatActivity {
	/**
	 * Inclusive bounds, in seconds, for the randomly chosen target.
	 */
	private static final int MIN_TIME = 10;
	private static final int MAX_TIME = 25;
	private static final int COUNTDOWN_LENGTH_SECONDS = 3;
	public static final String EXTRA_LEVEL = "com.jalnovik.rightontime.LEVEL";
	public static final String EXTRA_CURRENT_SCORE = "com.jalnovik.rightontime.CURRENT_SCORE";

	private int m_secsToCount;
	/**
	 * Wall-clock time in milliseconds at which the target would be reached, set only when the
	 * countdown finishes.
	 */
	private long m_endTime;

	private int m_level;

	private ExtendedFloatingActionButton m_btnGuess;
	private MaterialProgressBar m_countdownBar;
	private TextView m_lblCurrentLevel;
	private TextView m_lblSecsToCount;

	/**
	 * Created with the activity, so it posts to the main thread's looper; it holds only the
	 * delayed start of the countdown.
	 */
	private final Handler m_handler = new Handler();
	private CountDownTimer m_countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer);

		m_btnGuess = findViewById(R.id.btnGuess);
		m_countdownBar = findViewById(R.id.countdownBar);
		m_lblCurrentLevel = findViewById(R.id.lblCurrentLevel);
		m_lblSecsToCount = findViewById(R.id.lblTimeToCount);

		Intent intent = getIntent();
		m_level = intent.getIntExtra(EXTRA_LEVEL, 1);
		m_lblCurrentLevel.setText(getString(R.string.currentLevel, m_level));
		m_secsToCount = generateSecsToCount();

		// Keeps the screen awake during a round. The flag is cleared on pause and on guess, and set
		// again on resume.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		animateTimeToCount(m_secsToCount);
		initialiseCountdownAnimation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending ready delay so the countdown cannot start after the screen is gone.
		m_handler.removeCallbacksAndMessages(null);
		if (m_countDownTimer != null) m_countDownTimer.cancel();
	}

	@Override
	public void onBackPressed() {
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
		builder.setTitle(R.string.dialogEndGameTitle);
		builder.setMessage(R.string.dialogEndGameBody);

		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Qualified super runs the normal back handling from inside the listener, ending
				// the round without reopening the dialog.
				TimerActivity.super.onBackPressed();
			}
		});

		builder.setNegativeButton(R.string.no, null);
		builder.show();
	}

	public void onGuess(View view) {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		long currentTime = System.currentTimeMillis();
		// Calculate how long it was counted for in ms.
		long msCounted = currentTime - m_endTime + (m_secsToCount * 1000);
		Intent intent = new Intent(this, ResultActivity.class);
		// Copying the incoming extras forwards the level and current score to the result screen.
		intent.putExtras(getIntent());
		intent.putExtra(ResultActivity.EXTRA_SECS_TO_COUNT, m_secsToCount);
		intent.putExtra(ResultActivity.EXTRA_MS_COUNTED, msCounted);
		startActivity(intent);
		finish();
	}

	private void initialiseCountdownAnimation() {
		m_btnGuess.setText("Ready");
		// Guessing stays disabled until the countdown finishes, which guarantees m_endTime is set
		// before onGuess reads it.
		m_btnGuess.setEnabled(false);
		m_btnGuess.setTextColor(Color.WHITE);
		m_countdownBar.setProgress(100);
		int delay = 1000;

		m_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startCountdownTimer();
			}
		}, delay);
	}

	private void startCountdownTimer() {
		// The bar drains from the full 100 set earlier down to 0, linearly over the same three
		// seconds the timer counts.
		ObjectAnimator animator = ObjectAnimator.ofInt(m_countdownBar, "progress", 0);
		int countdownLengthMs = COUNTDOWN_LENGTH_SECONDS * 1000;
		animator.setDuration(countdownLengthMs);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();

		m_countDownTimer = new CountDownTimer(countdownLengthMs, 1000) {
			public void onTick(long millisUntilFinished) {
				// Ticks arrive a little after each second boundary, so 200 ms is added before
				// dividing; e.g. 2995 ms left shows 3, and 1990 shows 2.
				m_btnGuess.setText(String.valueOf((millisUntilFinished + 200) / 1000));
			}

			public void onFinish() {
				m_btnGuess.setText("Guess");
				m_btnGuess.setEnabled(true);
				// The round's clock starts here, at the moment guessing is enabled.
				m_endTime = computeEndTime();
			}
		}.start();
	}

	private void animateTimeToCount(int startingSecs) {
		// Counts the label up from 0 to the target over half a second.
		ValueAnimator animator = ValueAnimator.ofInt(0, startingSecs);
		animator.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				m_lblSecsToCount.setText(String.valueOf(animation.getAnimatedValue()));
			}
		});
		animator.start();
	}

	private int generateSecsToCount() {
		// nextInt(16) yields 0 to 15, so adding 10 gives 10 to 25 inclusive.
		return new Random().nextInt((MAX_TIME - MIN_TIME) + 1) + MIN_TIME;
	}

	private long computeEndTime() {
		return System.currentTimeMillis() + (m_secsToCount * 1000);
	}
}
