/*
 * Keeps, in a local SQLite table, pairs saying that one user follows another. Rows are added,
 * removed singly or all at once for one user, and listed per user. Every FollowingDao shares one
 * lazily created open helper, and each call asks it for a readable or writable database, so the
 * calls need no set-up order.
 */
package com.pelvefen.masti.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's copy of whom each signed-in user follows, so that follow buttons show the right
 * state before the server answers. Kept in a small SQLite database.
 */
public class FollowingDao {

    private static final String TABLE = "following";

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Holds the application context, not the caller's, because the helper is static and
            // outlives any one screen.
            super(context.getApplicationContext(), "following.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table has no key or unique constraint. create adds a row even for a pair already
            // stored, and the deletes remove every matching copy.
            db.execSQL("CREATE TABLE " + TABLE + " (nativeUid TEXT NOT NULL, followingUid TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Static, so all instances share one helper and the one database it keeps open.
     */
    private static Helper sHelper;
    private final Helper helper;

    public FollowingDao(Context context) {
        // Locking on the class means two threads constructing at once still create a single
        // helper.
        synchronized (FollowingDao.class) {
            if (sHelper == null) {
                sHelper = new Helper(context);
            }
            helper = sHelper;
        }
    }

    public void create(FollowingTable table) {
        ContentValues values = new ContentValues();
        values.put("nativeUid", table.nativeUid);
        values.put("followingUid", table.followingUid);
        // SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected. For
        // example, a null uid against NOT NULL leaves the table unchanged with no exception.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /** Forgets that nativeUid follows followingUid. */
    public void deleteByUid(String followingUid, String nativeUid) {
        // String.valueOf turns a null uid into the text "null", so the bind argument is never
        // null. It then matches only rows stored with that text.
        helper.getWritableDatabase().delete(TABLE, "followingUid = ? AND nativeUid = ?",
                new String[]{String.valueOf(followingUid), String.valueOf(nativeUid)});
    }

    /** Forgets every follow of nativeUid. */
    public void deleteAll(String nativeUid) {
        helper.getWritableDatabase().delete(TABLE, "nativeUid = ?", new String[]{String.valueOf(nativeUid)});
    }

    public List<FollowingTable> listAll(String nativeUid) {
        List<FollowingTable> list = new ArrayList<>();
        // try-with-resources closes the cursor even when reading a row throws. With no ORDER BY,
        // the rows come back in no set order.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"nativeUid", "followingUid"},
                "nativeUid = ?", new String[]{String.valueOf(nativeUid)}, null, null, null)) {
            while (cursor.moveToNext()) {
                FollowingTable row = new FollowingTable();
                row.nativeUid = cursor.getString(0);
                row.followingUid = cursor.getString(1);
                list.add(row);
            }
        }
        // Returns an empty list, not null, when nativeUid has no stored follows.
        return list;
    }
}
