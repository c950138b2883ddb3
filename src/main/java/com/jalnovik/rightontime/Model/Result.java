package com.jalnovik.rightontime.Model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One finished run: the level it ended on and its total score. A resultID of 0 lets SQLite assign
 * the next id on insert.
 */
@Entity
public class Result {
    @PrimaryKey(autoGenerate = true)
    private int resultID;

    private int level;

    private int score;

    public Result(int level, int score) {
        this.level = level;
        this.score = score;
    }

    public int getResultID() {
        return resultID;
    }

    public void setResultID(int resultID) {
        this.resultID = resultID;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }
}
