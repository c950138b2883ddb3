/*
 * Implements ResultDao on top of a RoomDatabase. Inserts go through one prepared INSERT statement
 * inside a transaction. Each query builds a RoomSQLiteQuery and wraps a Callable in a LiveData
 * from the database's invalidation tracker, so the query re-runs on a background executor whenever
 * the result table changes while the LiveData is observed. Each Callable maps cursor rows to
 * Result objects by column name and closes the cursor before returning.
 */
package com.jalnovik.rightontime.Model;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ResultDao_Impl implements ResultDao {
    /**
     * Database that every statement and query runs against; the insertion adapter shares it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Result> __insertionAdapterOfResult;

    public ResultDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfResult = new EntityInsertionAdapter<Result>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound resultID of 0 into SQL NULL; OR ABORT makes a constraint
                // conflict abort the statement with an exception.
                return "INSERT OR ABORT INTO `Result` (`resultID`,`level`,`score`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Result value) {
                // Bind positions 1 to 3 must follow the column order in the INSERT text above.
                stmt.bindLong(1, value.getResultID());
                stmt.bindLong(2, value.getLevel());
                stmt.bindLong(3, value.getScore());
            }
        };
    }

    @Override
    public void insert(final Result result) {
        // Fails fast when the current thread is inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfResult.insert(result);
            // Only marking success lets endTransaction commit; if insert throws, this step is
            // skipped and the finally block rolls the row back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<Result>> getAll() {
        final String _sql = "SELECT * FROM result ORDER BY resultID DESC";
        // Takes a pooled statement with no bind arguments; it is handed back only when the
        // Callable below is finalized, so it lives as long as the LiveData.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watching the "result" table makes the LiveData re-run call() after every insert; false
        // means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"result"}, false, new Callable<List<Result>>() {
            @Override
            public List<Result> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name on each run, so SELECT * may return
                    // columns in any order; a missing column throws.
                    final int _cursorIndexOfResultID = CursorUtil.getColumnIndexOrThrow(_cursor, "resultID");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                    // Sized to the row count up front; an empty table yields an empty list, not
                    // null.
                    final List<Result> _result = new ArrayList<Result>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Result _item;
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        final int _tmpScore;
                        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                        // Result takes only level and score in its constructor, so the id is set
                        // afterwards.
                        _item = new Result(_tmpLevel,_tmpScore);
                        final int _tmpResultID;
                        _tmpResultID = _cursor.getInt(_cursorIndexOfResultID);
                        _item.setResultID(_tmpResultID);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<Result> getHighestScoreResult() {
        final String _sql = "SELECT * FROM result ORDER BY score DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"result"}, false, new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfResultID = CursorUtil.getColumnIndexOrThrow(_cursor, "resultID");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                    final Result _result;
                    // When several rows share the top score, the query does not fix which one
                    // comes first.
                    if(_cursor.moveToFirst()) {
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        final int _tmpScore;
                        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                        _result = new Result(_tmpLevel,_tmpScore);
                        final int _tmpResultID;
                        _tmpResultID = _cursor.getInt(_cursorIndexOfResultID);
                        _result.setResultID(_tmpResultID);
                    } else {
                        // An empty table gives null, which the LiveData passes on to observers.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<Result> getMaxLevelResult() {
        final String _sql = "SELECT * FROM result ORDER BY level DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Same mapping as getHighestScoreResult, ordered by level instead; it also gives null when
        // the table is empty.
        return __db.getInvalidationTracker().createLiveData(new String[]{"result"}, false, new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfResultID = CursorUtil.getColumnIndexOrThrow(_cursor, "resultID");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                    final Result _result;
                    if(_cursor.moveToFirst()) {
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        final int _tmpScore;
                        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                        _result = new Result(_tmpLevel,_tmpScore);
                        final int _tmpResultID;
                        _tmpResultID = _cursor.getInt(_cursorIndexOfResultID);
                        _result.setResultID(_tmpResultID);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
