/*
 * Scores one round and lets the player continue. The result comes from the target seconds and the
 * milliseconds counted in the intent, passed through the error and level helpers. The helpers
 * decide whether the level was passed and how many points it adds to the carried score. A failed
 * level stores its final level and total, while a passed one offers the next level with the
 * running total. Both outcomes then animate the result bar and the score labels over the same two
 * seconds.
 */
package com.jalnovik.rightontime.Activities;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.jalnovik.rightontime.Model.Result;
import com.jalnovik.rightontime.Model.ResultViewModel;
import com.jalnovik.rightontime.R;
import com.jalnovik.rightontime.Utils.ErrorUtils;
import com.jalnovik.rightontime.Utils.LevelUtils;
import com.jalnovik.rightontime.Utils.StringUtils;
import com.jalnovik.rightontime.Views.ResultBarView;
import com.jalnovik.rightontime.Views.TitleValueView;

public class ResultActivity extends AppCompatActivity {
    /**
     * The target arrives as an int number of seconds, while the counted time is a long in
     * milliseconds; the two are read with matching getters below.
     */
    public static final String EXTRA_SECS_TO_COUNT = "com.jalnovik.rightontime.SECS_TO_COUNT";
	public static final String EXTRA_MS_COUNTED = "com.jalnovik.rightontime.MS_COUNTED";
	private static final int SCORING_ANIMATION_DURATION_MS = 2000;
	/**
	 * Decides which button is revealed and whether leaving with back needs confirmation.
	 */
	private boolean m_passedLevel;
	/**
	 * The carried score plus this level's points, handed to the next level so the run's total
	 * accumulates.
	 */
	private int m_totalScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		Intent intent = getIntent();
		long msCounted = intent.getLongExtra(EXTRA_MS_COUNTED, 0);
		// Seconds are converted to milliseconds so both inputs to the error helpers share a unit;
		// e.g. 12 becomes 12000.
		long msToCount = intent.getIntExtra(EXTRA_SECS_TO_COUNT, 0) * 1000;
		// A missing level is treated as level 1, which is how a replayed or fresh run arrives.
		int level = intent.getIntExtra(TimerActivity.EXTRA_LEVEL, 1);
		int startingScore = intent.getIntExtra(TimerActivity.EXTRA_CURRENT_SCORE, 0);


		int errorRel = (int) ErrorUtils.calculateErrorRel(msToCount, msCounted);
		float errorPctAbs = ErrorUtils.calculateErrorPctAbs(msToCount, msCounted);
		float errorPctRel = ErrorUtils.calculateErrorPctRel(msToCount, msCounted);
		m_passedLevel = LevelUtils.hasPassedLevel(level, errorPctAbs);
		float tolerancePct = LevelUtils.getLevelTolerance(level);
		int levelScore = ErrorUtils.calculateScoreFromErrorPct(errorPctAbs);
		m_totalScore = startingScore + levelScore;

		// Only a failed level is saved, because that is where a run ends. Passing leaves saving to
		// a later failure. A recreated screen has saved it already.
		if (!m_passedLevel && savedInstanceState == null) saveResult(level, m_totalScore);
		TextView lblLevel = findViewById(R.id.lblLevel);
		lblLevel.setText(getString(R.string.currentLevel, level));

		TextView lblResult = findViewById(R.id.lblResult);
		lblResult.setText(getString(m_passedLevel ? R.string.resultPassed : R.string.resultFailed));

		TextView lblError = findViewById(R.id.lblGuessError);
		TextView lblErrorType = findViewById(R.id.lblErrorDirection);
		lblError.setText(StringUtils.convertMillisecondsToString(Math.abs(errorRel)));
		// A positive relative error means the tap came late; zero or a negative value selects the
		// too-quick text.
		lblErrorType.setText(getString(errorRel > 0 ? R.string.too_slow : R.string.too_quick));

		animateResultBar(tolerancePct, errorPctRel);
		animateScores(levelScore, startingScore);

		Button btnReplay = findViewById(R.id.btnReplay);
		Button btnNextLevel = findViewById(R.id.btnNextLevel);
		// Exactly one of the two buttons becomes visible: next level after a pass, replay after a
		// failure.
		Button btnReveal = m_passedLevel ? btnNextLevel : btnReplay;
		btnReveal.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// After a failure the run has already been saved, so back leaves at once. After a pass,
		// leaving would drop an unsaved total, so the player is asked first.
		if (!m_passedLevel) {
			super.onBackPressed();
		} else {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
			builder.setTitle(R.string.dialogEndGameTitle);
			builder.setMessage(R.string.dialogEndGameBody);

			builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Qualified super skips this override from inside the listener, so confirming
					// leaves without reopening the dialog.
					ResultActivity.super.onBackPressed();
				}
			});

			// A null listener makes the negative button just dismiss the dialog and stay on this
			// screen.
			builder.setNegativeButton(R.string.no, null);
			builder.show();
		}
	}

	private void saveResult(int level, int score) {
		Result result = new Result(level, score);
		ResultViewModel resultViewModel = ViewModelProviders.of(this).get(ResultViewModel.class);
		resultViewModel.insert(result);
	}

	/**
	 * No extras are passed, so the timer starts at level 1 with score 0, a new run.
	 */
	public void onReplay(View view) {
		Intent intent = new Intent(this, TimerActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Level and total are carried forward; finishing keeps this result screen out of the back
	 * stack.
	 */
	public void onNextLevel(View view) {
		Intent intent = new Intent(this, TimerActivity.class);
		intent.putExtra(TimerActivity.EXTRA_LEVEL, getNextLevel());
		intent.putExtra(TimerActivity.EXTRA_CURRENT_SCORE, m_totalScore);
		startActivity(intent);
		finish();
	}

	/**
	 * Rereads the incoming level with the same default as onCreate; e.g. level 3 yields 4.
	 */
	private int getNextLevel() {
		return getIntent().getIntExtra(TimerActivity.EXTRA_LEVEL, 1) + 1;
	}

	private void animateResultBar(float pctTolerance, float pctActual) {
		final ResultBarView resultBar = findViewById(R.id.resultBar);
		resultBar.setPctTolerance(pctTolerance);

		// The marker sweeps from -100 to the relative error percentage, slowing as it nears the
		// final value.
		ValueAnimator guessMarkerAnimator = ValueAnimator.ofFloat(-100, pctActual);
		guessMarkerAnimator.setDuration(SCORING_ANIMATION_DURATION_MS);
		guessMarkerAnimator.setInterpolator(new LinearOutSlowInInterpolator());

		guessMarkerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				resultBar.setPctActual((float) animation.getAnimatedValue());
			}
		});

		guessMarkerAnimator.start();
	}

	/**
	 * Both labels count over the same duration and start together so they move in step. For
	 * example, with a starting score of 150 and 40 points added, the level label goes 0 to 40
	 * while the total goes 150 to 190.
	 */
	private void animateScores(int addedScore, int startingScore) {
		final TitleValueView lblAddedScore = findViewById(R.id.levelScore);
		final TitleValueView lblTotalScore = findViewById(R.id.totalScore);

		ValueAnimator addedScoreAnimator = ValueAnimator.ofInt(0, addedScore);
		ValueAnimator totalScoreAnimator = ValueAnimator.ofInt(startingScore, startingScore + addedScore);
		addedScoreAnimator.setDuration(SCORING_ANIMATION_DURATION_MS);
		totalScoreAnimator.setDuration(SCORING_ANIMATION_DURATION_MS);

		addedScoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int currentValue = (int) valueAnimator.getAnimatedValue();
				lblAddedScore.setValueText(getString(R.string.formattedInt, currentValue));
			}
		});

		totalScoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int currentValue = (int) valueAnimator.getAnimatedValue();
				lblTotalScore.setValueText(getString(R.string.formattedInt, currentValue));
			}
		});

		addedScoreAnimator.start();
		totalScoreAnimator.start();
	}
}
