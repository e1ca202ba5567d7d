package com.dravedor.mobilrestoranim.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import com.dravedor.mobilrestoranim.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DBOperationsTest extends AppTestBase {

    private final DBOperations db = new DBOperations(RuntimeEnvironment.getApplication());

    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    private static String first(Cursor cursor, String column) {
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    @Test
    public void theSameOptionChoiceCountsUpOneRowAndAnotherChoiceGetsItsOwn() {
        db.updateDictDataToDb("Tam, Pilav", values("dishId", "12", "selectDict", "Porsiyon, Yan Ürün", "dictValues", "Tam, Pilav"));
        db.updateDictDataToDb("Tam, Pilav", values("dishId", "12", "selectDict", "Porsiyon, Yan Ürün", "dictValues", "Tam, Pilav"));
        db.updateDictDataToDb("Yarım, Pilav", values("dishId", "12", "selectDict", "Porsiyon, Yan Ürün", "dictValues", "Yarım, Pilav"));

        Cursor rows = db.getDictDataByDishId("12");
        assertEquals(2, rows.getCount());
        assertEquals("2", first(rows, "count"));
        rows.moveToNext();
        assertEquals("1", rows.getString(rows.getColumnIndexOrThrow("count")));
    }

    @Test
    public void menuCartAndAddressWritesInsertOnceThenUpdateByTheirKey() {
        db.addMenuDataToDb("11", values("dishName", "Adana", "dishPrice", "40"));
        db.addMenuDataToDb("11", values("dishName", "Adana Kebap", "dishPrice", "45"));
        Cursor dish = db.getDishNameByDishId("11");
        assertEquals(1, dish.getCount());
        assertEquals("45", first(dish, "dishPrice"));

        db.updateMenuDataToDb("11", values("count", "1"));
        db.updateMenuDataToDb("11", values("count", "3"));
        assertEquals(1, db.getAllDictData().getCount());
        assertEquals("3", first(db.getDictDataByDishId("11"), "count"));

        db.addAddressToDb("7", values("isActive", "0"));
        db.addAddressToDb("8", values("isActive", "0"));
        db.addAddressToDb("8", values("isActive", "1"));
        Cursor active = db.getAddress();
        assertEquals(1, active.getCount());
        assertEquals("8", first(active, "addressId"));
    }
}
