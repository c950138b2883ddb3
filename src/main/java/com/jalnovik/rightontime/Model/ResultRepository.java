/*
 * Gives the rest of the app one entry point to stored results. It fetches the DAO from the shared
 * database and creates each LiveData query once in the constructor, so every caller observes the
 * same instance. It pushes inserts onto an AsyncTask, so the caller's thread never waits on the
 * write.
 */
package com.jalnovik.rightontime.Model;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class ResultRepository {
    private ResultDao m_resultDao;

    private LiveData<Result> m_highestScoreResult;

    private LiveData<Result> m_maxLevelResult;

    private LiveData<List<Result>> m_results;

    public ResultRepository(Application application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        m_resultDao = db.resultDao();

        m_highestScoreResult = m_resultDao.getHighestScoreResult();

        m_maxLevelResult = m_resultDao.getMaxLevelResult();

        m_results = m_resultDao.getAll();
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

    public void insert(Result result) {
        // Returns before the row is stored; observers see the new row when the LiveData queries
        // re-run.
        new insertAsyncTask(m_resultDao).execute(result);
    }

    private static class insertAsyncTask extends AsyncTask<Result, Void, Void> {

        private ResultDao mAsyncTaskDao;

        insertAsyncTask(ResultDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Result... params) {
            // Only the first Result passed to execute is inserted.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }
}
