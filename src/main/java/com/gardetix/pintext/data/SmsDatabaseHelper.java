/*
 * Stores messages in one SQLite table and serves lists, searches, pin changes, date tags, tags and
 * deletes on them. The pintype column splits rows into two sets. Imported or NULL rows are read by
 * queryOthersByDateBucket and searchOthers. Pinned and double-pinned rows are read by
 * queryPinnedByDateBucket and searchPinned, which return an open cursor on its first row for the
 * caller to close. insertMessage and updateMessages demote existing double-pinned rows to pinned
 * inside the same transaction before writing a new double-pinned state. Comma-separated id lists
 * pass through splitIds and placeholders so each id is bound as an argument.
 */
package com.gardetix.pintext.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.gardetix.pintext.common.DateUtils;
import com.gardetix.pintext.common.ItemType;
import com.gardetix.pintext.common.PinStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so onCreate builds the table on first open and onUpgrade rebuilds it
 * when DATABASE_VERSION rises. Write methods and countGroups close the database when done, while
 * cursor methods leave it open so the returned cursor can still read.
 */
public class SmsDatabaseHelper extends SQLiteOpenHelper {

    //Database Info
    private static final String DATABASE_NAME = "abcdmobilepinsms";
    /**
     * Raising this number makes the helper call onUpgrade on the next open, which drops the table
     * and every stored message before recreating it.
     */
    private static final int DATABASE_VERSION = 2;

    // Table Name
    private static final String TABLE_MESSAGE = "sms_Message";

    // Column Names
    private static final String KEY_MESSAGE_ID = "_id"; //SequenceId
    /**
     * Holds getSourceId(); insertMessage counts rows by this column to find duplicates to skip or
     * replace.
     */
    private static final String KEY_MESSAGE_SOURCEID = "refid"; //SourceId
    private static final String KEY_MESSAGE_PINNAME = "type"; //PinName
    /**
     * Stores getContactName(), in the SQL column named address.
     */
    private static final String KEY_MESSAGE_CONTACT = "address"; //ContactName
    /**
     * Stores getAddress(), in the SQL column named person; both search methods match the prefix
     * against it.
     */
    private static final String KEY_MESSAGE_ADDRESS = "person";//Address
    /**
     * Stores getFolder(); updateMessages assigns this column to itself to open its SET list.
     */
    private static final String KEY_MESSAGE_FOLDER = "senton"; //Sent TimeStamp
    /**
     * Stores getDate(); every list and search method orders by it descending.
     */
    private static final String KEY_MESSAGE_DATE = "receivedon";//Raw TimeStamp
    private static final String KEY_MESSAGE_THREADID = "subject"; //threadId
    private static final String KEY_MESSAGE_BODY = "body";//body
    /**
     * Date tag that the bucket queries subtract from strftime('%Y%m%d','now'); NULL or a blank
     * value means no date.
     */
    private static final String KEY_MESSAGE_FUDATE = "fudate";//DateTag if Any
    /**
     * Pin code: IMPORTED or NULL puts a row in the others lists, PINNED or DOUBLEPINNED in the
     * pinned lists.
     */
    private static final String KEY_MESSAGE_PINSTATE = "pintype";//PinState
    /**
     * Searched by both search methods and grouped by countGroups for the TAG operation.
     */
    private static final String KEY_MESSAGE_TAG = "tags";//Tag if Pinned


    /**
     * No file is opened here; SQLiteOpenHelper opens or creates the database on the first
     * getReadableDatabase or getWritableDatabase call, running onCreate or onUpgrade at that
     * point.
     */
    public SmsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Splits a comma-separated id list and trims each part, so "3, 5,9" gives 3, 5 and 9 as
     * separate strings to bind. Java's split drops trailing empty parts, so "3,5," also gives two
     * ids, while an empty string gives one empty id that matches no row.
     */
    private static String[] splitIds(String ids) {
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * Builds one ? per id joined by commas, for example count 3 gives "?,?,?", so the IN list has
     * exactly as many slots as splitIds produced values. Count 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(",");
            sb.append("?");
        }
        return sb.toString();
    }


    /**
     * Returns the smallest _id whose pintype is the DOUBLEPINNED code, which with AUTOINCREMENT
     * ids is the earliest inserted such row, or -1 when no row is double-pinned. The database
     * stays open afterwards.
     */
    public int getFirstDoublePinnedId() {
        // Get SequenceId from Table //
        String DB_SELECT_QUERY = "SELECT  "+ KEY_MESSAGE_ID +" FROM " + TABLE_MESSAGE + " WHERE " + KEY_MESSAGE_PINSTATE + " = " + PinStatus.DOUBLEPINNED.getCode() + " ORDER BY " + KEY_MESSAGE_ID + " LIMIT 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(DB_SELECT_QUERY, null);
        int _id = -1;
        if (cursor.moveToFirst()) {
            _id = Integer.parseInt(cursor.getString(0));
        }
        cursor.close();
        return _id;
    }

    /**
     * Returns 0 after an insert, 1 when skipExisting finds a row with the same refid, and -1 when
     * SQLite throws. skipExisting is checked first, so with both flags set a duplicate is skipped
     * rather than replaced.
     */
    public int insertMessage(SmsMessage message, Boolean replaceExisting, Boolean skipExisting) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MESSAGE_SOURCEID, message.getSourceId());
        values.put(KEY_MESSAGE_PINNAME, message.getPinName());
        values.put(KEY_MESSAGE_CONTACT, message.getContactName());
        values.put(KEY_MESSAGE_ADDRESS, message.getAddress());
        values.put(KEY_MESSAGE_FOLDER, message.getFolder());
        values.put(KEY_MESSAGE_DATE, message.getDate());
        values.put(KEY_MESSAGE_THREADID, message.getThreadId());
        values.put(KEY_MESSAGE_BODY, message.getBody());
        values.put(KEY_MESSAGE_FUDATE, message.getDateTag());
        values.put(KEY_MESSAGE_PINSTATE, message.getPinState());
        values.put(KEY_MESSAGE_TAG, message.getTag());
        try {
            // Begins before the duplicate checks so the delete, the demotion and the insert commit
            // together or not at all.
            db.beginTransaction();
            if (skipExisting){
                // countByRefId asks for a readable database, which the helper serves from the
                // database already open here, so the count sees this transaction's changes.
                if (countByRefId(message.getSourceId())>0){
                    // Returning here skips setTransactionSuccessful; nothing has been written, and
                    // the finally block still ends the transaction and closes the database.
                    return 1; //1 = NoError: SKIPPED SINCE DUPLICATE
                }
            }
            if(replaceExisting){
                // Every row sharing the refid is deleted, so after the insert that refid has a
                // single row.
                if (countByRefId(message.getSourceId())>0){
                    // DELETE EXISTING //
                    db.delete(TABLE_MESSAGE, KEY_MESSAGE_SOURCEID + " = ?", new String[]{message.getSourceId()});
                }
            }
            // Only a DOUBLEPINNED insert demotes any DOUBLEPINNED rows to PINNED first, so the new
            // message becomes the only one; the statement is the given one.
            if (message.getPinState() == PinStatus.DOUBLEPINNED.getCode()) db.execSQL("UPDATE " + TABLE_MESSAGE + " SET " + KEY_MESSAGE_PINSTATE + " = " + PinStatus.PINNED.getCode() + " WHERE " + KEY_MESSAGE_PINSTATE + " = " + PinStatus.DOUBLEPINNED.getCode());
            db.insert(TABLE_MESSAGE, null, values);
            // Marks the transaction for commit; endTransaction in the finally block commits only
            // when this line was reached.
            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            if (DateUtils.getDebugEnabled()) Log.d("@DB#200", "Error@: onUpgrade");
            return -1;
        } finally {
            db.endTransaction();
            db.close();
        }
        return 0;
    }

    /**
     * With pinCode true it counts every row and never reads whichPin, so whichPin may then be
     * null. Otherwise it counts rows whose pintype equals whichPin's code. -1 comes back only if
     * the cursor has no row.
     */
    public int countMessages(Boolean pinCode, PinStatus whichPin) {
        String DB_SELECT_QUERY = pinCode ? "SELECT  COUNT(*) FROM " + TABLE_MESSAGE : "SELECT  COUNT(*) FROM " + TABLE_MESSAGE + " WHERE " + KEY_MESSAGE_PINSTATE + " = " + whichPin.getCode();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(DB_SELECT_QUERY, null);
        int retVal = -1;
        if (cursor.moveToFirst()) {
            retVal = Integer.parseInt(cursor.getString(0));
        }
        cursor.close();
        return retVal;
    }

    /**
     * Counts rows whose refid equals refId, bound as an argument; insertMessage treats a positive
     * count as a duplicate.
     */
    public int countByRefId(String refId) {
        String DB_SELECT_QUERY = "SELECT  COUNT(*) FROM " + TABLE_MESSAGE + " WHERE " + KEY_MESSAGE_SOURCEID + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(DB_SELECT_QUERY, new String[]{refId});
        int retVal = -1;
        if (cursor.moveToFirst()) {
            retVal = Integer.parseInt(cursor.getString(0));
        }
        cursor.close();
        return retVal;
    }


    /**
     * Returns how many different values one column holds across the selected rows: tags for TAG,
     * pintype for PIN, fudate for FUDATE. Each grouped or distinct result row is one value, so the
     * cursor's row count is the answer. Example: ids "3,5,9" whose tags are A, A and NULL give two
     * groups, A and the NULL group, so 2. Any exception gives -1.
     */
    public int countGroups(String msgIds, int operation) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String DB_SELECT_QUERY = "";
            String[] idArgs = splitIds(msgIds);
            String idList = placeholders(idArgs.length);
            if (operation == ItemType.TAG.getCode()) {
                DB_SELECT_QUERY = "SELECT  COUNT( " + KEY_MESSAGE_TAG + ") FROM " + TABLE_MESSAGE + " WHERE " + KEY_MESSAGE_ID + " IN (" + idList + ") GROUP BY " + KEY_MESSAGE_TAG;
            } else if (operation == ItemType.PIN.getCode()) {
                DB_SELECT_QUERY = "SELECT  DISTINCT " + KEY_MESSAGE_PINSTATE + " FROM " + TABLE_MESSAGE + " WHERE " + KEY_MESSAGE_ID + " IN (" + idList + ")";
            } else if (operation == ItemType.FUDATE.getCode()) {
                DB_SELECT_QUERY = "SELECT  COUNT( " + KEY_MESSAGE_FUDATE + ") FROM " + TABLE_MESSAGE + " WHERE " + KEY_MESSAGE_ID + " IN (" + idList + ") GROUP BY " + KEY_MESSAGE_FUDATE;
            }
            int retVal = -1;
            // An operation matching no case leaves the query empty, so no query runs and -1 is
            // returned.
            if (DB_SELECT_QUERY.length() > 1) {
                Cursor cursor = db.rawQuery(DB_SELECT_QUERY, idArgs);
                if (cursor != null) {
                    retVal = cursor.getCount();
                    cursor.close();
                }
            }
            db.close();
            return retVal;
        } catch (Exception ex) {
            return -1;
        }
    }

    /*Sorted By Date*/
    public Cursor queryOthersByDateBucket(int dayGroup) {
        // Lists rows in the others set for one fudate bucket, newest date first. dayGroup 0 to 4
        // select by today's yyyymmdd minus fudate being above 1, exactly 1, 0, -1 or below -1.
        // dayGroup 5 selects rows with no date, and any other value keeps the initial filter,
        // which selects every row with a date.
        Cursor cursor = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String queryParams = " (" + KEY_MESSAGE_FUDATE + " IS NOT NULL AND LENGTH(TRIM(" + KEY_MESSAGE_FUDATE + ")) <> 0)";
        switch (dayGroup) {
            case 0:
                // strftime gives today as yyyymmdd text and SQLite subtracts the two numerically.
                // A fudate one above today's value gives -1 and lands in case 3, and today's own
                // value gives 0 and case 2. In SQLite, 'now' is UTC.
                queryParams = " (" + KEY_MESSAGE_FUDATE + " IS NOT NULL AND LENGTH(TRIM(" + KEY_MESSAGE_FUDATE + ")) <> 0)" + " AND ((strftime('%Y%m%d','now') - " + KEY_MESSAGE_FUDATE + ") > 1)";
                break;
            case 1:
                queryParams = " (" + KEY_MESSAGE_FUDATE + " IS NOT NULL AND LENGTH(TRIM(" + KEY_MESSAGE_FUDATE + ")) <> 0)" + " AND ((strftime('%Y%m%d','now') - " + KEY_MESSAGE_FUDATE + ") = 1)";
                break;
            case 2:
                queryParams = " (" + KEY_MESSAGE_FUDATE + " IS NOT NULL AND LENGTH(TRIM(" + KEY_MESSAGE_FUDATE + ")) <> 0)" + " AND ((strftime('%Y%m%d','now') - " + KEY_MESSAGE_FUDATE + ") = 0) ";
                break;
            case 3:
                queryParams = " (" + KEY_MESSAGE_FUDATE + " IS NOT NULL AND LENGTH(TRIM(" + KEY_MESSAGE_FUDATE + ")) <> 0)" + " AND ((strftime('%Y%m%d','now') - " + KEY_MESSAGE_FUDATE + ") = -1) ";
                break;
            case 4:
                queryParams = " (" + KEY_MESSAGE_FUDATE + " IS NOT NULL AND LENGTH(TRIM(" + KEY_MESSAGE_FUDATE + ")) <> 0)" + " AND ((strftime('%Y%m%d','now') - " + KEY_MESSAGE_FUDATE + ") < -1) ";
                break;
            case 5: // no date set
                // NULL or whitespace-only fudate counts as no date; cases 0 to 4 require the
                // opposite, so case 5 never shares a row with them.
                queryParams = " (" + KEY_MESSAGE_FUDATE + " IS NULL OR LENGTH(TRIM(" + KEY_MESSAGE_FUDATE + ")) = 0)";
                break;
            default:
                break;
        }
        try {
            // The pin-state test is ANDed with the bucket test. The codes are written into the SQL
            // as integers, so the query has no bound arguments.
            String whereClause = "(" + KEY_MESSAGE_PINSTATE + "=" + Integer.toString(PinStatus.IMPORTED.getCode()) + " OR " + KEY_MESSAGE_PINSTATE + " IS NULL )  AND  " + queryParams;

            cursor = db.query(TABLE_MESSAGE,
                    new String[]{KEY_MESSAGE_ID, KEY_MESSAGE_SOURCEID, KEY_MESSAGE_PINNAME, KEY_MESSAGE_CONTACT, KEY_MESSAGE_ADDRESS, KEY_MESSAGE_FOLDER, KEY_MESSAGE_DATE, KEY_MESSAGE_THREADID, KEY_MESSAGE_BODY, KEY_MESSAGE_FUDATE, KEY_MESSAGE_PINSTATE, KEY_MESSAGE_TAG},
                    whereClause, null, null, null, KEY_MESSAGE_DATE + " desc ");

            // Rebuilds the same SQL text only for the debug log below; this string is never
            // executed.
            String queryString = SQLiteQueryBuilder.buildQueryString(false, TABLE_MESSAGE,
                    new String[]{KEY_MESSAGE_ID, KEY_MESSAGE_SOURCEID, KEY_MESSAGE_PINNAME, KEY_MESSAGE_CONTACT, KEY_MESSAGE_ADDRESS, KEY_MESSAGE_FOLDER, KEY_MESSAGE_DATE, KEY_MESSAGE_THREADID, KEY_MESSAGE_BODY, KEY_MESSAGE_FUDATE, KEY_MESSAGE_PINSTATE, KEY_MESSAGE_TAG},
                    whereClause, null, null, KEY_MESSAGE_DATE + " desc ", null);

            // Log query
            if (DateUtils.getDebugEnabled())
                Log.d("gtMessageCursorOthers/2", queryString);

        } catch (Exception ex) {
            //Log Error
            if (DateUtils.getDebugEnabled())
                Log.v("SQL-Error at cursor/251", ex.toString());
            // A failed query yields null, so the checks below neither move nor count.
            cursor = null;
        }
        // The cursor is returned already on its first row, or null when the query failed. The
        // caller owns it and must close it.
        if (cursor != null) cursor.moveToFirst();
        // Counted only for the debug log; callers get the count from the cursor itself.
        Integer count = (cursor != null) ? cursor.getCount() : 0;
        // Log cursor State
        if (DateUtils.getDebugEnabled())
            Log.v("Cursor Called c:", count.toString());

        return cursor;
    }

    /* SEARCH all   */
    public Cursor searchOthers(CharSequence prefix) {
        // Searches the others set, newest date first. An empty or null prefix lists the whole set;
        // otherwise a row matches when body, person or tags contains the prefix. If the search
        // query throws, null is returned.
        Cursor cursor = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String whereClause = "";
        if (prefix == null || prefix.length() == 0) {
            whereClause = "(" + KEY_MESSAGE_PINSTATE + "=" + Integer.toString(PinStatus.IMPORTED.getCode()) + " OR " + KEY_MESSAGE_PINSTATE + " IS NULL ) ";
            cursor = db.query(TABLE_MESSAGE,
                    new String[]{KEY_MESSAGE_ID, KEY_MESSAGE_SOURCEID, KEY_MESSAGE_PINNAME, KEY_MESSAGE_CONTACT, KEY_MESSAGE_ADDRESS, KEY_MESSAGE_FOLDER, KEY_MESSAGE_DATE, KEY_MESSAGE_THREADID, KEY_MESSAGE_BODY, KEY_MESSAGE_FUDATE, KEY_MESSAGE_PINSTATE, KEY_MESSAGE_TAG},
                    whereClause, null, null, null, KEY_MESSAGE_DATE + " desc ");
            SQLiteQueryBuilder.buildQueryString(false, TABLE_MESSAGE,
                    new String[]{KEY_MESSAGE_ID, KEY_MESSAGE_SOURCEID, KEY_MESSAGE_PINNAME, KEY_MESSAGE_CONTACT, KEY_MESSAGE_ADDRESS, KEY_MESSAGE_FOLDER, KEY_MESSAGE_DATE, KEY_MESSAGE_THREADID, KEY_MESSAGE_BODY, KEY_MESSAGE_FUDATE, KEY_MESSAGE_PINSTATE, KEY_MESSAGE_TAG},
                    whereClause, null, null, KEY_MESSAGE_DATE + " desc ", null);
        } else {
            try {
                // search text is bound as an argument, not concatenated into the SQL
                String likePattern = "%" + prefix.toString() + "%";
                whereClause = "(" + KEY_MESSAGE_PINSTATE + "=" + Integer.toString(PinStatus.IMPORTED.getCode()) + " OR " + KEY_MESSAGE_PINSTATE + " IS NULL )  AND ( " + KEY_MESSAGE_BODY + " like ? OR " + KEY_MESSAGE_ADDRESS + " like ? OR " + KEY_MESSAGE_TAG + " like ?) ";
                cursor = db.query(TABLE_MESSAGE,
                        new String[]{KEY_MESSAGE_ID, KEY_MESSAGE_SOURCEID, KEY_MESSAGE_PINNAME, KEY_MESSAGE_CONTACT, KEY_MESSAGE_ADDRESS, KEY_MESSAGE_FOLDER, KEY_MESSAGE_DATE, KEY_MESSAGE_THREADID, KEY_MESSAGE_BODY, KEY_MESSAGE_FUDATE, KEY_MESSAGE_PINSTATE, KEY_MESSAGE_TAG},
                        whereClause, new String[]{likePattern, likePattern, likePattern}, null, null, KEY_MESSAGE_DATE + " desc ");
                SQLiteQueryBuilder.buildQueryString(false, TABLE_MESSAGE,
                        new String[]{KEY_MESSAGE_ID, KEY_MESSAGE_SOURCEID, KEY_MESSAGE_PINNAME, KEY_MESSAGE_CONTACT, KEY_MESSAGE_ADDRESS, KEY_MESSAGE_FOLDER, KEY_MESSAGE_DATE, KEY_MESSAGE_THREADID, KEY_MESSAGE_BODY, KEY_MESSAGE_FUDATE, KEY_MESSAGE_PINSTATE, KEY_MESSAGE_TAG},
                        whereClause, null, null, KEY_MESSAGE_DATE + " desc ", null);
            } catch (Exception ex) {
                //Log Error
                if (DateUtils.getDebugEnabled())
                    Log.v("SQL-Error at cursor/251", ex.toString());
            }
        }
        // Positions the cursor on its first row, as the other cursor methods do, so callers can
        // read it without moving first.
        if (cursor != null) cursor.moveToFirst();
        if (cursor != null) cursor.getCount();
        return cursor;
    }


    /* UPDATE UserChoice Entries Status - Pinned, Fudate, Tag etc */
    public Boolean updateMessages(Boolean fromPIN, Boolean fromFUDATE, Boolean fromTAG, int whichPin, String fudate, String tag, String selectedRows) {
        // Applies the chosen changes to every id in selectedRows in one transaction and returns
        // false on SQLiteException. When whichPin is the DOUBLEPINNED code, existing double-pinned
        // rows are demoted to pinned first, even if fromPIN is false. Example: fromPIN with the
        // PINNED code and fromTAG for ids "4,7" build SET senton = senton, pintype = code, tags =
        // ? WHERE _id IN (?,?) with arguments tag, 4, 7.
        Boolean retVal = true;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            String DB_UPDATE_QUERY = "";
            // Collects values in the order their ? marks appear in the statement: fudate, then
            // tag, then the ids.
            List<Object> bindArgs = new ArrayList<>();
            //DOUBLEPINNED // GENERATE SECOND LEVEL PIN
            // DEACTIVATE EARLIER DOUBE PIN //
            if (whichPin == PinStatus.DOUBLEPINNED.getCode()) db.execSQL("UPDATE " + TABLE_MESSAGE + " SET " + KEY_MESSAGE_PINSTATE + " = " + PinStatus.PINNED.getCode() + " WHERE " + KEY_MESSAGE_PINSTATE + " = " + PinStatus.DOUBLEPINNED.getCode());
            // END 2PIN CHECK

            DB_UPDATE_QUERY = "UPDATE " + TABLE_MESSAGE + " SET " + KEY_MESSAGE_FOLDER + " = " + KEY_MESSAGE_FOLDER;
            // The earlier self-assignment of senton keeps the SET list valid when no flag is set,
            // so each optional part can begin with a comma. The pin is written only when fromPIN
            // is set and whichPin is positive; 0 or less leaves pintype unchanged.
            if (whichPin > 0) if (fromPIN) DB_UPDATE_QUERY += ", " + KEY_MESSAGE_PINSTATE + " = " + Integer.toString(whichPin);
            // user supplied values are bound as arguments
            if (fromFUDATE) {
                DB_UPDATE_QUERY += ", " + KEY_MESSAGE_FUDATE + " = ?";
                bindArgs.add(String.valueOf(fudate));
            }
            if (fromTAG) {
                DB_UPDATE_QUERY += ", " + KEY_MESSAGE_TAG + " = ?";
                bindArgs.add(String.valueOf(tag));
            }
            // Ids are appended after fudate and tag because the WHERE placeholders follow the SET
            // placeholders.
            String[] idArgs = splitIds(selectedRows);
            DB_UPDATE_QUERY += " WHERE " + KEY_MESSAGE_ID + " IN (" + placeholders(idArgs.length) + ")";
            for (String idArg : idArgs) {
                bindArgs.add(idArg);
            }
            db.execSQL(DB_UPDATE_QUERY, bindArgs.toArray());

            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            // Only SQLiteException is caught; the finally block rolls back anything not marked
            // successful and closes the database either way.
            retVal = false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return retVal;
    }



    /*Sorted by PINSTATE and Date */
    public Cursor queryPinnedByDateBucket(int dayGroup) {
        // Lists pinned and double-pinned rows for one fudate bucket, with the same dayGroup
        // numbering as queryOthersByDateBucket; any other dayGroup selects every row with a date.
        // The order is pintype ascending, because desc applies only to the date, then newest date
        // first, so rows cluster by pin code.
        Cursor cursor = null;
        String whereSQL = "";
        switch (dayGroup) {
            case 0:
                whereSQL = " (" + KEY_MESSAGE_FUDATE + " IS NOT NULL AND LENGTH(TRIM(" + KEY_MESSAGE_FUDATE + ")) <> 0)" + " AND ((strftime('%Y%m%d','now') - " + KEY_MESSAGE_FUDATE + ") > 1)";
                break;
            case 1:
                whereSQL = " (" + KEY_MESSAGE_FUDATE + " IS NOT NULL AND LENGTH(TRIM(" + KEY_MESSAGE_FUDATE + ")) <> 0)" + " AND ((strftime('%Y%m%d','now') - " + KEY_MESSAGE_FUDATE + ") = 1)";
                break;
            case 2:
                whereSQL = " (" + KEY_MESSAGE_FUDATE + " IS NOT NULL AND LENGTH(TRIM(" + KEY_MESSAGE_FUDATE + ")) <> 0)" + " AND ((strftime('%Y%m%d','now') - " + KEY_MESSAGE_FUDATE + ") = 0) ";
                break;
            case 3:
                whereSQL = " (" + KEY_MESSAGE_FUDATE + " IS NOT NULL AND LENGTH(TRIM(" + KEY_MESSAGE_FUDATE + ")) <> 0)" + " AND ((strftime('%Y%m%d','now') - " + KEY_MESSAGE_FUDATE + ") = -1) ";
                break;
            case 4:
                whereSQL = " (" + KEY_MESSAGE_FUDATE + " IS NOT NULL AND LENGTH(TRIM(" + KEY_MESSAGE_FUDATE + ")) <> 0)" + " AND ((strftime('%Y%m%d','now') - " + KEY_MESSAGE_FUDATE + ") < -1) ";
                break;
            case 5: // no date set
                whereSQL = " (" + KEY_MESSAGE_FUDATE + " IS NULL OR LENGTH(TRIM(" + KEY_MESSAGE_FUDATE + ")) = 0)";
                break;
            default:
                whereSQL = " (" + KEY_MESSAGE_FUDATE + " IS NOT NULL AND LENGTH(TRIM(" + KEY_MESSAGE_FUDATE + ")) <> 0)";
                break;
        }
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // whereSQL is wrapped in parentheses so the whole bucket test stays one term ANDed
            // with the pin test.
            String whereClause = " (" + KEY_MESSAGE_PINSTATE + "=" + Integer.toString(PinStatus.PINNED.getCode()) + " OR " + KEY_MESSAGE_PINSTATE + "=" + Integer.toString(PinStatus.DOUBLEPINNED.getCode()) + ")  AND (" + whereSQL + ")";
            cursor = db.query(TABLE_MESSAGE,
                    new String[]{KEY_MESSAGE_ID, KEY_MESSAGE_SOURCEID, KEY_MESSAGE_PINNAME, KEY_MESSAGE_CONTACT, KEY_MESSAGE_ADDRESS, KEY_MESSAGE_FOLDER, KEY_MESSAGE_DATE, KEY_MESSAGE_THREADID, KEY_MESSAGE_BODY, KEY_MESSAGE_FUDATE, KEY_MESSAGE_PINSTATE, KEY_MESSAGE_TAG},
                    whereClause, null, null, null, KEY_MESSAGE_PINSTATE + "," + KEY_MESSAGE_DATE + " desc ");

            SQLiteQueryBuilder.buildQueryString(false, TABLE_MESSAGE,
                    new String[]{KEY_MESSAGE_ID, KEY_MESSAGE_SOURCEID, KEY_MESSAGE_PINNAME, KEY_MESSAGE_CONTACT, KEY_MESSAGE_ADDRESS, KEY_MESSAGE_FOLDER, KEY_MESSAGE_DATE, KEY_MESSAGE_THREADID, KEY_MESSAGE_BODY, KEY_MESSAGE_FUDATE, KEY_MESSAGE_PINSTATE, KEY_MESSAGE_TAG},
                    whereClause, null, null, KEY_MESSAGE_PINSTATE + "," + KEY_MESSAGE_DATE + " desc ", null);
        } catch (Exception ex) {
            //Log Error
            if (DateUtils.getDebugEnabled()) Log.v("Error at cursor", ex.toString());
            // A failed query yields null, so the checks below neither move nor count.
            cursor = null;
        }
        if (cursor != null) cursor.moveToFirst();
        if (cursor != null) cursor.getCount();
        return cursor;
    }

    /* SEARCH Pinned */
    public Cursor searchPinned(CharSequence prefix) {
        // Searches pinned and double-pinned rows for body, tags or person containing prefix, or
        // lists them all when prefix is null or empty, ordered by pintype then newest date. A
        // search that throws leaves the cursor null.
        Cursor cursor = null;
        String whereClause = "";
        SQLiteDatabase db = this.getReadableDatabase();
        if (prefix == null || prefix.length() == 0) {
            whereClause = "(" + KEY_MESSAGE_PINSTATE + "=" + Integer.toString(PinStatus.PINNED.getCode()) + " OR " + KEY_MESSAGE_PINSTATE + "=" + Integer.toString(PinStatus.DOUBLEPINNED.getCode()) + ")";
            cursor = db.query(TABLE_MESSAGE,
                    new String[]{KEY_MESSAGE_ID, KEY_MESSAGE_SOURCEID, KEY_MESSAGE_PINNAME, KEY_MESSAGE_CONTACT, KEY_MESSAGE_ADDRESS, KEY_MESSAGE_FOLDER, KEY_MESSAGE_DATE, KEY_MESSAGE_THREADID, KEY_MESSAGE_BODY, KEY_MESSAGE_FUDATE, KEY_MESSAGE_PINSTATE, KEY_MESSAGE_TAG},
                    whereClause, null, null, null, KEY_MESSAGE_PINSTATE + "," + KEY_MESSAGE_DATE + " desc ");

            SQLiteQueryBuilder.buildQueryString(false, TABLE_MESSAGE,
                    new String[]{KEY_MESSAGE_ID, KEY_MESSAGE_SOURCEID, KEY_MESSAGE_PINNAME, KEY_MESSAGE_CONTACT, KEY_MESSAGE_ADDRESS, KEY_MESSAGE_FOLDER, KEY_MESSAGE_DATE, KEY_MESSAGE_THREADID, KEY_MESSAGE_BODY, KEY_MESSAGE_FUDATE, KEY_MESSAGE_PINSTATE, KEY_MESSAGE_TAG},
                    whereClause, null, null, KEY_MESSAGE_PINSTATE + "," + KEY_MESSAGE_DATE + " desc ", null);
        } else {
            try {
                // search text is bound as an argument, not concatenated into the SQL
                String likePattern = "%" + prefix.toString() + "%";
                whereClause = " (" + KEY_MESSAGE_PINSTATE + "=" + Integer.toString(PinStatus.PINNED.getCode()) + " OR " + KEY_MESSAGE_PINSTATE + "=" + Integer.toString(PinStatus.DOUBLEPINNED.getCode()) + ")  AND (" + KEY_MESSAGE_BODY + " like ? OR " + KEY_MESSAGE_TAG + " like ? OR " + KEY_MESSAGE_ADDRESS + " like ?) ";
                cursor = db.query(TABLE_MESSAGE,
                        new String[]{KEY_MESSAGE_ID, KEY_MESSAGE_SOURCEID, KEY_MESSAGE_PINNAME, KEY_MESSAGE_CONTACT, KEY_MESSAGE_ADDRESS, KEY_MESSAGE_FOLDER, KEY_MESSAGE_DATE, KEY_MESSAGE_THREADID, KEY_MESSAGE_BODY, KEY_MESSAGE_FUDATE, KEY_MESSAGE_PINSTATE, KEY_MESSAGE_TAG},
                        whereClause, new String[]{likePattern, likePattern, likePattern}, null, null, KEY_MESSAGE_PINSTATE + "," + KEY_MESSAGE_DATE + " desc ");

                SQLiteQueryBuilder.buildQueryString(false, TABLE_MESSAGE,
                        new String[]{KEY_MESSAGE_ID, KEY_MESSAGE_SOURCEID, KEY_MESSAGE_PINNAME, KEY_MESSAGE_CONTACT, KEY_MESSAGE_ADDRESS, KEY_MESSAGE_FOLDER, KEY_MESSAGE_DATE, KEY_MESSAGE_THREADID, KEY_MESSAGE_BODY, KEY_MESSAGE_FUDATE, KEY_MESSAGE_PINSTATE, KEY_MESSAGE_TAG},
                        whereClause, null, null, KEY_MESSAGE_PINSTATE + "," + KEY_MESSAGE_DATE + " desc ", null);

            } catch (Exception ex) {
                //Log Error
                if (DateUtils.getDebugEnabled()) Log.v("Error at cursor", ex.toString());
            }
        }
        if (cursor != null) cursor.moveToFirst();
        if (cursor != null) cursor.getCount();
        return cursor;
    }

    /**
     * Deletes every row whose _id is in the comma-separated list, one bound id per placeholder.
     * Returns true when the statement ran and false on SQLiteException. It runs outside a
     * transaction, and the database is closed either way.
     */
    public Boolean deleteByIds(String selectedRows) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String[] idArgs = splitIds(selectedRows);
            db.execSQL("DELETE FROM " + TABLE_MESSAGE + " WHERE " + KEY_MESSAGE_ID + " IN (" + placeholders(idArgs.length) + ")", idArgs);
            return true;
        } catch (SQLiteException ex) {
            return false;
        } finally {
            db.close();
        }
    }

    /* DELETE ALL Items */

    public void deleteAll() {
        // Removes every row but keeps the table; with AUTOINCREMENT, new ids keep counting up from
        // the old highest rather than restarting.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_MESSAGE);
        db.close();
    }

    /* GET Single Row */
    public SmsMessage getMessage(int id) {
        // id is an int, so concatenating it cannot alter the SQL. Column indexes 0 to 11 below
        // follow the column order of the CREATE TABLE in onCreate, which SELECT * returns.
        String DB_SELECT_QUERY = "SELECT  * FROM " + TABLE_MESSAGE + " WHERE " + KEY_MESSAGE_ID + " = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(DB_SELECT_QUERY, null);
        SmsMessage message = new SmsMessage();
        if (cursor != null) {
            cursor.moveToFirst();
            message.setSequence(Integer.parseInt(cursor.getString(0)));
            message.setSourceId(cursor.getString(1));
            message.setPinName(cursor.getString(2));
            message.setContactName(cursor.getString(3));
            message.setAddress(cursor.getString(4));
            message.setFolder(cursor.getString(5));
            message.setDate(cursor.getString(6));
            message.setThreadId(cursor.getString(7));
            message.setBody(cursor.getString(8));
            message.setDateTag(cursor.getString(9));
            message.setPinState(Integer.parseInt(cursor.getString(10)));
            message.setTag(cursor.getString(11));
        }
        cursor.close();
        return message;
    }

    /**
     * Deletes the row with this _id. true only means no SQLiteException was thrown; it is also
     * returned when no row matched.
     */
    public Boolean deleteById(int id) {
        // Delete Current Message
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(TABLE_MESSAGE, KEY_MESSAGE_ID + " = ?", new String[]{Integer.toString(id)});

            return true;
        } catch (SQLiteException ex) {
            return false;
        } finally {
            db.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates the single table. _id is an AUTOINCREMENT key, so deleted ids are never reused,
        // and pintype is INTEGER while every other column is TEXT. Errors are logged only when
        // debug is on and are never rethrown.
        try {
            if (DateUtils.getDebugEnabled()) Log.i("@DB#200", "Create Table Starts");
            try {
                db.execSQL("CREATE TABLE " + TABLE_MESSAGE
                        + "("
                        + KEY_MESSAGE_ID + " INTEGER PRIMARY KEY "
                        + " AUTOINCREMENT "
                        + " NOT NULL , " + KEY_MESSAGE_SOURCEID
                        + " TEXT, " + KEY_MESSAGE_PINNAME + " TEXT"
                        + ", " + KEY_MESSAGE_CONTACT + " TEXT"
                        + ", " + KEY_MESSAGE_ADDRESS + " TEXT"
                        + ", " + KEY_MESSAGE_FOLDER + " TEXT"
                        + ", " + KEY_MESSAGE_DATE + " TEXT"
                        + ", " + KEY_MESSAGE_THREADID + " TEXT"
                        + ", " + KEY_MESSAGE_BODY + " TEXT"
                        + ", " + KEY_MESSAGE_FUDATE + " TEXT"
                        + ", " + KEY_MESSAGE_PINSTATE + " INTEGER"
                        + ", " + KEY_MESSAGE_TAG + " TEXT"
                        + " )");
            } catch (SQLiteException ex) {
                if (DateUtils.getDebugEnabled()) Log.d("@DB#200", "Error: DB Not Created");
            }
            if (DateUtils.getDebugEnabled()) Log.i("@DB#200", "Info: All Tables Created");

        } catch (Exception ex) {
            if (DateUtils.getDebugEnabled()) Log.d("@DB#200", "Error@: onCreate");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Drops the table and recreates it whatever oldVersion and newVersion are, so any
            // upgrade discards all stored messages.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
            onCreate(db);
        } catch (SQLiteException ex) {
            if (DateUtils.getDebugEnabled()) Log.d("@DB#200", "Error@: onUpgrade");
        }
    }
}
