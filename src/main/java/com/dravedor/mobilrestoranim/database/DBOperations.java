/*
 * Keeps the menu, cart and address tables in one SQLite file and wraps them in small
 * update-or-insert and delete helpers. Menu and address rows are keyed by their ids. Cart rows
 * carry their own autoincrement id and are matched by dishId for plain dishes or by their joined
 * option values for selectable ones. A count of "0" given to a cart update removes the row instead
 * of storing it.
 */
package com.dravedor.mobilrestoranim.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * SQLite store of the menu (from the menu download), the cart (one row per dish, or per chosen
 * option values of a selectable dish) and the user's addresses with their active mark.
 */
public class DBOperations extends SQLiteOpenHelper {

    private static final String MENU = "menu";
    private static final String CART = "cart";
    private static final String ADDRESS = "address";

    public DBOperations(Context context) {
        // onCreate runs only when the file does not exist yet, so schema changes there do not
        // reach databases already created.
        super(context, "mobilrestoranim.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + MENU + " (dishId TEXT PRIMARY KEY, dishName TEXT, dishPrice TEXT, menuInfo TEXT, isSelectable TEXT)");
        // count is TEXT, yet updateDictDataToDb still adds to it in SQL: SQLite converts "1" to a
        // number for the sum and stores the result back as text.
        db.execSQL("CREATE TABLE " + CART + " (id INTEGER PRIMARY KEY AUTOINCREMENT, dishId TEXT, count TEXT, selectDict TEXT, dictValues TEXT)");
        db.execSQL("CREATE TABLE " + ADDRESS + " (addressId TEXT PRIMARY KEY, isActive TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addMenuDataToDb(String dishId, ContentValues contentValues) {
        upsert(MENU, "dishId", dishId, contentValues);
    }

    public void addAddressToDb(String addressId, ContentValues contentValues) {
        upsert(ADDRESS, "addressId", addressId, contentValues);
    }

    /** Sets the dish's cart row, adding it when the dish is not in the cart yet; a count of 0 deletes it. */
    public void updateMenuDataToDb(String dishId, ContentValues contentValues) {
        // getAsString also turns an Integer 0 into "0", so either form deletes. A missing count
        // goes to the upsert.
        if ("0".equals(contentValues.getAsString("count"))) {
            getWritableDatabase().delete(CART, "dishId = ?", new String[]{dishId});
        } else {
            // Every cart row with this dishId gets these values; a row is inserted only when none
            // exists.
            upsert(CART, "dishId", dishId, contentValues);
        }
    }

    /** One more of the cart row with these joined option values, else a new row with count 1. */
    public void updateDictDataToDb(String dictValues, ContentValues contentValues) {
        SQLiteDatabase db = getWritableDatabase();
        // Option rows are matched by their joined values, not by dishId, so the same dish with
        // different choices keeps separate rows. Example: the first add of a set of values inserts
        // count "1", and the second finds that row and makes it 2.
        SQLiteStatement statement = db.compileStatement("UPDATE " + CART + " SET count = count + 1 WHERE dictValues = ?");
        statement.bindString(1, dictValues);
        if (statement.executeUpdateDelete() == 0) {
            contentValues.put("count", "1");
            db.insert(CART, null, contentValues);
        }
    }

    public Cursor getDictDataByDishId(String dishId) {
        return query(CART, "dishId = ?", dishId);
    }

    public Cursor getAllDictData() {
        return getReadableDatabase().query(CART, null, null, null, null, null, "id");
    }

    public Cursor getDictDataById(String id) {
        return query(CART, "id = ?", id);
    }

    public Cursor getDishNameByDishId(String dishId) {
        return query(MENU, "dishId = ?", dishId);
    }

    public Cursor getAddress() {
        return query(ADDRESS, "isActive = ?", "1");
    }

    /** Sets the cart row with this id; a count of 0 deletes it. */
    public void updateData(String id, ContentValues contentValues) {
        if ("0".equals(contentValues.getAsString("count"))) {
            deleteItemById(id);
        } else {
            getWritableDatabase().update(CART, contentValues, "id = ?", new String[]{id});
        }
    }

    public void deleteItemById(String id) {
        getWritableDatabase().delete(CART, "id = ?", new String[]{id});
    }

    public void deleteDictData() {
        getWritableDatabase().delete(CART, null, null);
    }

    private Cursor query(String table, String where, String arg) {
        return getReadableDatabase().query(table, null, where, new String[]{arg}, null, null, null);
    }

    private void upsert(String table, String key, String value, ContentValues contentValues) {
        SQLiteDatabase db = getWritableDatabase();
        // Also writes the key into the caller's ContentValues, so the fallback insert carries it.
        // The update changes only the given columns of an existing row.
        contentValues.put(key, value);
        if (db.update(table, contentValues, key + " = ?", new String[]{value}) == 0) {
            db.insert(table, null, contentValues);
        }
    }
}
