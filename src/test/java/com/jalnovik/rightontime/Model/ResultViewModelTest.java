/*
 * Checks the three LiveData queries of ResultViewModel against a fresh database: every result
 * newest first, the row with the best score, and the row with the highest level.
 */
package com.jalnovik.rightontime.Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.jalnovik.rightontime.TestSupport.newInstall;
import static com.jalnovik.rightontime.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResultViewModelTest {
    @Before
    public void setUp() throws Exception {
        newInstall();
    }

    @Test
    public void savedResultsComeBackAsBestScoreHighestLevelAndNewestFirst() throws Exception {
        ResultViewModel viewModel = new ResultViewModel(RuntimeEnvironment.getApplication());
        // Observing starts the query, which only runs while the LiveData has an observer.
        viewModel.getResults().observeForever(results -> { });

        // The rows are chosen so that the best score (800, level 4) and the highest level (5,
        // score 300) are different rows, and so that insertion order differs from level order.
        viewModel.insert(new Result(2, 500));
        viewModel.insert(new Result(5, 300));
        viewModel.insert(new Result(4, 800));

        // Once all three are stored, the other two queries start, so their first values are final.
        waitUntil(() -> viewModel.getResults().getValue() != null && viewModel.getResults().getValue().size() == 3);
        viewModel.getHighestScoreResult().observeForever(result -> { });
        viewModel.getMaxLevelResult().observeForever(result -> { });
        waitUntil(() -> viewModel.getHighestScoreResult().getValue() != null && viewModel.getMaxLevelResult().getValue() != null);
        assertEquals(800, viewModel.getHighestScoreResult().getValue().getScore());
        assertEquals(5, viewModel.getMaxLevelResult().getValue().getLevel());
        List<Result> results = viewModel.getResults().getValue();
        // Levels 4, 5, 2 are the insertion order reversed: the newest row comes first.
        assertEquals(4, results.get(0).getLevel());
        assertEquals(5, results.get(1).getLevel());
        assertEquals(2, results.get(2).getLevel());
    }
}
