/*
 * Holds the result LiveData for UI components, so the queries survive configuration changes. It
 * forwards inserts to its own ResultRepository, which writes through the shared database.
 */
package com.jalnovik.rightontime.Model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class ResultViewModel extends AndroidViewModel {
    private ResultRepository m_repository;

    private LiveData<Result> m_highestScoreResult;

    private LiveData<Result> m_maxLevelResult;

    private LiveData<List<Result>> m_results;

    public ResultViewModel(Application application) {
        super(application);
        // Each view model makes its own repository, but all of them reach the single AppDatabase
        // instance.
        m_repository = new ResultRepository(application);
        m_highestScoreResult = m_repository.getHighestScoreResult();
        m_maxLevelResult = m_repository.getMaxLevelResult();
        m_results = m_repository.getResults();
    }

    public LiveData<Result> getHighestScoreResult() {
        return m_highestScoreResult;
    }

    public LiveData<Result> getMaxLevelResult() {
        return m_maxLevelResult;
    }

    public LiveData<List<Result>> getResults() {
        return m_results;
    }

    /**
     * Asynchronous; see ResultRepository.insert.
     */
    public void insert(Result result) {
        m_repository.insert(result);
    }
}
