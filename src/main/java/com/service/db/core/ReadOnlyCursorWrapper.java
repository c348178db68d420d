package com.service.db.core;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * The cursor that BaseDbAgent.query hands to callers, who only read rows from it.
 */
public class ReadOnlyCursorWrapper extends CursorWrapper {

    public ReadOnlyCursorWrapper(Cursor cursor) {
        // Adds no overrides, so every call passes through to the wrapped cursor.
        super(cursor);
    }
}
