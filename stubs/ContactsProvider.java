// Stands in for the phone's contacts provider (authority "com.android.contacts"): see the class comment below.
package com.gardetix.pintext.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Stands in for the phone's contacts provider (authority "com.android.contacts"), which Robolectric
 * does not have. Its own SQLite table holds each number with its display_name; a query on
 * ContactsContract.PhoneLookup.CONTENT_FILTER_URI/&lt;number&gt; runs the caller's projection,
 * selection (such as "number=?"), arguments and sort order against that table. Insert on
 * CONTENT_FILTER_URI adds a contact (number, display_name), which is how the stand-in is filled.
 */
public class ContactsProvider extends ContentProvider {

    public static final String AUTHORITY = ContactsContract.AUTHORITY;

    private static final String TABLE = "phone_lookup";
    private static final int LOOKUP = 1;
    private static final int CONTACTS = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "phone_lookup/*", LOOKUP);
        MATCHER.addURI(AUTHORITY, "phone_lookup", CONTACTS);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // No file name: the table lives in memory for as long as the provider does.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + ContactsContract.PhoneLookup.NUMBER + " TEXT, "
                        + ContactsContract.PhoneLookup.DISPLAY_NAME + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        checkUri(uri, LOOKUP);
        // The number at the end of the URI is ignored here, so only the caller's selection picks
        // rows, while the phone's provider looks that number up itself.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri, CONTACTS);
        // The phone's provider takes no insert on this lookup URI; here it is how contacts are
        // added.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(TABLE, null, values));
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("not used by the app");
    }

    private static void checkUri(Uri uri, int expected) {
        if (MATCHER.match(uri) != expected) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
