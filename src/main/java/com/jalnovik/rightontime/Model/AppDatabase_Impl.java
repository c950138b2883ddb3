package com.jalnovik.rightontime.Model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room.databaseBuilder(...).build() finds this class by name, as "AppDatabase_Impl" beside
 * AppDatabase.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile ResultDao _resultDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version matches @Database(version = 1); the hash is checked against the one stored
        // in an existing file, so a changed schema is noticed instead of read wrongly.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Result` (`resultID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `level` INTEGER NOT NULL, `score` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Result`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The invalidation tracker needs the open database before any LiveData query can
                // be told of writes.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }
        }, "467451ea76eb9c8e55b5955356803000");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "Result");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Result`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public ResultDao resultDao() {
        // Double-checked like AppDatabase.getDatabase, so every caller shares one DAO.
        if (_resultDao == null) {
            synchronized (this) {
                if (_resultDao == null) {
                    _resultDao = new ResultDao_Impl(this);
                }
            }
        }

        return _resultDao;
    }
}
