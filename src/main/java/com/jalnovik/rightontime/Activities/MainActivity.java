/*
 * The start screen shows the best score and highest level reached, and launches the timer or help
 * screen from click handlers that take a View. Both values come from the shared result view model.
 * Each one is observed with this activity as lifecycle owner, so the labels refresh whenever the
 * stored results change and stop updating once the screen is destroyed.
 */
package com.jalnovik.rightontime.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jalnovik.rightontime.Model.Result;
import com.jalnovik.rightontime.Model.ResultViewModel;
import com.jalnovik.rightontime.R;
import com.jalnovik.rightontime.Views.TitleValueView;

public class MainActivity extends AppCompatActivity {
	private ResultViewModel m_resultViewModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final TitleValueView lblHighScore = findViewById(R.id.highScore);
		final TitleValueView lblMaxLevel = findViewById(R.id.maxLevel);

		// The view model is scoped to this activity, so it survives a configuration change and the
		// observers below re-attach to the same instance.
		m_resultViewModel = ViewModelProviders.of(this).get(ResultViewModel.class);
		m_resultViewModel.getHighestScoreResult().observe(this, new Observer<Result>() {
			@Override
			public void onChanged(@Nullable Result result) {
				// A null result means nothing is stored yet, so a dash is shown in place of a
				// number.
				lblHighScore.setValueText(result == null ? "-" : getString(R.string.formattedInt, result.getScore()));
			}
		});
		m_resultViewModel.getMaxLevelResult().observe(this, new Observer<Result>() {
			@Override
			public void onChanged(@Nullable Result result) {
				lblMaxLevel.setValueText(result == null ? "-" : getString(R.string.formattedInt, result.getLevel()));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onStartPressed(View view) {
		startTimerActivity();
	}

	public void onHelpPressed(View view) {
		startActivity(new Intent(this, HelpActivity.class));
	}

	private void startTimerActivity() {
		Intent intent = new Intent(this, TimerActivity.class);
		// CLEAR_TOP together with SINGLE_TOP reuses a timer screen already in the back stack and
		// drops the screens above it, rather than stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
}
