/*
 * Stores saved recipe details and shopping list entries in an SQLite database managed by
 * SQLiteOpenHelper. Table and column names live in static fields set by the static block, and
 * onCreate uses them to build both tables. The read methods map cursor columns by position, so
 * they depend on the column order fixed in onCreate. Writes go through ContentValues, and queries
 * bind ids as arguments instead of pasting them into the SQL. Every method first calls
 * getWritableDatabase, which opens the file and creates it on first use.
 */
package com.solremex.bake.cakes.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solremex.bake.cakes.model.Detail;
import com.solremex.bake.cakes.model.ShoppingList;

import java.util.ArrayList;

public final class CakeDatabase extends SQLiteOpenHelper {
    /**
     * Both tables name their key column "id", but in tbl_detail it is a text recipe id next to the
     * auto key tbl_id, while in tbl_shopping_list it is the auto-increment integer key.
     */
    private static int databaseVersion;
    private static String databaseName;
    private static String tableDetail;
    private static String tableShoppingList;
    private static String columnTblId;
    private static String columnId;
    private static String columnName;
    private static String columnImageDetail;
    private static String columnIngredients;
    private static String columnDirections;
    private static String columnDescription;
    private static String columnTime;
    private static String columnNutrition;
    private static String columnListTp;
    private static String columnShoppingId;
    private static String columnRecipeId;
    private static String columnShoppingName;
    private static String columnShoppingIngredient;

    /**
     * With no matching row this returns a new, empty Detail rather than null. If several rows
     * share the id, only the first row read is used.
     */
    public final Detail findDetail(String detailId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Detail details = new Detail();
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableDetail + " where " + columnId + " = ?", new String[]{detailId});
        if (cursor.moveToFirst()) {
            // Indexes 0 to 9 follow the column order of the CREATE statement in onCreate, since
            // SELECT * returns columns in table order.
            details.setTblId(cursor.getInt(0));
            details.setId(cursor.getString(1));
            details.setName(cursor.getString(2));
            details.setImageDetail(cursor.getString(3));
            details.setIngredients(cursor.getString(4));
            details.setDirections(cursor.getString(5));
            details.setDescription(cursor.getString(6));
            details.setTime(cursor.getString(7));
            details.setNutrition(cursor.getString(8));
            details.setListTp(cursor.getString(9));
        }

        cursor.close();
        return details;
    }

    /**
     * An empty table leaves the cursor unable to move to a first row, so the list comes back
     * empty.
     */
    public final ArrayList<Detail> getAllDetails() {
        ArrayList<Detail> detailList = new ArrayList<>();
        String query = "SELECT  * FROM " + tableDetail;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            // do/while is used because moveToFirst has already placed the cursor on the first row.
            do {
                Detail details = new Detail();
                details.setTblId(cursor.getInt(0));
                details.setId(cursor.getString(1));
                details.setName(cursor.getString(2));
                details.setImageDetail(cursor.getString(3));
                details.setIngredients(cursor.getString(4));
                details.setDirections(cursor.getString(5));
                details.setDescription(cursor.getString(6));
                details.setTime(cursor.getString(7));
                details.setNutrition(cursor.getString(8));
                details.setListTp(cursor.getString(9));
                detailList.add(details);
            } while(cursor.moveToNext());
        }

        cursor.close();
        return detailList;
    }

    /**
     * Matches the auto-increment key, so an id that was never assigned deletes no rows.
     */
    public final void deleteShoppingList(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableShoppingList, columnShoppingId + " = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * tbl_id is left out so SQLite assigns it. The id column has no unique constraint, so
     * inserting the same recipe twice gives two rows, and findDetail then returns just one of
     * them.
     */
    public final void insertDetail(Detail detail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(columnId, detail.getId());
        values.put(columnName, detail.getName());
        values.put(columnImageDetail, detail.getImageDetail());
        values.put(columnIngredients, detail.getIngredients());
        values.put(columnDirections, detail.getDirections());
        values.put(columnDescription, detail.getDescription());
        values.put(columnTime, detail.getTime());
        values.put(columnNutrition, detail.getNutrition());
        values.put(columnListTp, detail.getListTp());
        db.insert(tableDetail, null, values);
        db.close();
    }

    /**
     * recipe_id, name and ingredient come from the entry, and the row key is assigned by SQLite.
     * With a null entry every stored column is NULL.
     */
    public final void insertShoppingList(ShoppingList details) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Integer.valueOf boxes the int so both branches of the conditional are objects and null
        // can be passed.
        values.put(columnRecipeId, details != null ? Integer.valueOf(details.getRecipe_id()) : null);
        values.put(columnShoppingName, details != null ? details.getName() : null);
        values.put(columnShoppingIngredient, details != null ? details.getIngredient() : null);
        db.insert(tableShoppingList, null, values);
        db.close();
    }

    /**
     * Columns read by position follow the CREATE order: 0 id, 1 recipe_id, 2 name, 3 ingredient.
     */
    public final ArrayList<ShoppingList> getAllShoppingLists() {
        ArrayList<ShoppingList> shoppingListList = new ArrayList<>();
        String query = "SELECT  * FROM " + tableShoppingList;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                ShoppingList shoppingList = new ShoppingList();
                shoppingList.setId(cursor.getInt(0));
                shoppingList.setRecipe_id(cursor.getInt(1));
                shoppingList.setName(cursor.getString(2));
                shoppingList.setIngredient(cursor.getString(3));
                shoppingListList.add(shoppingList);
            } while(cursor.moveToNext());
        }

        cursor.close();
        return shoppingListList;
    }

    /**
     * Overwrites recipe_id, name and ingredient of the row whose key equals details.getId(). When
     * no row has that key, nothing changes.
     */
    public final void updateShoppingList(ShoppingList details) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(columnRecipeId, details != null ? Integer.valueOf(details.getRecipe_id()) : null);
        values.put(columnShoppingName, details != null ? details.getName() : null);
        values.put(columnShoppingIngredient, details != null ? details.getIngredient() : null);
        db.update(tableShoppingList, values, columnShoppingId + " = ?", new String[]{String.valueOf(details != null ? Integer.valueOf(details.getId()) : null)});
        db.close();
    }

    public final void deleteDetail(String detailId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableDetail, columnId + " = ?", new String[]{detailId});
        db.close();
    }

    /**
     * True when one or more rows carry this recipe id. The cursor is closed on both paths before
     * returning.
     */
    public final boolean isDetailSaved(String detailId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from " + tableDetail + " where " + columnId + " = ?", new String[]{detailId});
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is first created. The column order
     * here sets the cursor indexes used by the read methods.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String createDetailTable = "CREATE TABLE IF NOT EXISTS " + tableDetail + "(" + columnTblId + " INTEGER PRIMARY KEY AUTOINCREMENT," + columnId + " TEXT," + columnName + " TEXT," + columnImageDetail + " TEXT," + columnIngredients + " TEXT," + columnDirections + " TEXT," + columnDescription + " TEXT," + columnTime + " TEXT," + columnNutrition + " TEXT," + columnListTp + " TEXT)";
        String createShoppingListTable = "CREATE TABLE IF NOT EXISTS " + tableShoppingList + "(" + columnShoppingId + " INTEGER PRIMARY KEY AUTOINCREMENT," + columnRecipeId + " INTEGER," + columnShoppingName + " TEXT," + columnShoppingIngredient + " TEXT)";
        sqLiteDatabase.execSQL(createDetailTable);
        sqLiteDatabase.execSQL(createShoppingListTable);
    }

    /**
     * The static block has run before any constructor, because class initialisation comes first,
     * so the name and version passed here are already set.
     */
    public CakeDatabase(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    static {
        // Version 1 is passed to SQLiteOpenHelper, which calls onUpgrade only if a later build
        // passes a higher number.
        databaseVersion = 1;
        databaseName = "cakenake";
        tableDetail = "tbl_detail";
        tableShoppingList = "tbl_shopping_list";
        columnTblId = "tbl_id";
        columnId = "id";
        columnName = "name";
        columnImageDetail = "image_detail";
        columnIngredients = "ingredients";
        columnDirections = "directions";
        columnDescription = "description";
        columnTime = "time";
        columnNutrition = "nutrition";
        columnListTp = "list_tp";
        columnShoppingId = "id";
        columnRecipeId = "recipe_id";
        columnShoppingName = "name";
        columnShoppingIngredient = "ingredient";
    }
}
