package com.service.db.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库代理: 子类给出打开的数据库, 每个操作写成一个 SqlTask 执行。
 */
public abstract class AbsDbAgent extends BaseDbAgent {

    protected abstract SQLiteDatabase openSQLiteDatabase(boolean isWritable);

    /**
     * One database operation. execute opens the database into mDatabase and runs doExecute; the
     * tasks of one agent run one at a time, since they share mDatabase.
     */
    public abstract class SqlTask<T> {

        protected abstract T doExecute();

        public T execute(boolean isWritable) {
            // Locks on the agent, so the tasks of one agent run one after another even across
            // threads.
            synchronized (AbsDbAgent.this) {
                // Opens the database again on each execute; doExecute may rely on mDatabase only
                // inside this lock.
                mDatabase = openSQLiteDatabase(isWritable);
                return doExecute();
            }
        }
    }
}
