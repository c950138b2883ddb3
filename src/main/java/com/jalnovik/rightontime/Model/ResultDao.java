/*
 * Declares the Result table's insert and three observable queries: every row by descending
 * resultID, and the single row with the top score or the top level.
 */
package com.jalnovik.rightontime.Model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ResultDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Result result);

    @Query("SELECT * FROM result ORDER BY resultID DESC")
    LiveData<List<Result>> getAll();

    /**
     * Emits null while the table is empty.
     */
    @Query("SELECT * FROM result ORDER BY score DESC LIMIT 1")
    LiveData<Result> getHighestScoreResult();

    @Query("SELECT * FROM result ORDER BY level DESC LIMIT 1")
    LiveData<Result> getMaxLevelResult();
}
