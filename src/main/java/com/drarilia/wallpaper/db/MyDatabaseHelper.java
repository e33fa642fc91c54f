/*
 * Stores image entries in a single SQLite table named data, where each row holds an auto-assigned
 * id, the image string and an integer collect value. insertData and updateData write through a
 * database the caller opens and must close. deleteData and getData open their own connection and
 * close it before returning.
 */
package com.drarilia.wallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarilia.wallpaper.model.ImageModel;

import java.util.ArrayList;

public class MyDatabaseHelper extends SQLiteOpenHelper {
    private Context context;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "myDatabase.db";



    public MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is an INTEGER PRIMARY KEY, so SQLite assigns it itself when insertData
        // leaves it out.
        String sql = "create table data (id integer primary key ,image text,collect integer"
                + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public void insertData(SQLiteDatabase db, int collect, String image) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("collect", collect);
        contentValues.put("image", image);
        db.insert("data", null, contentValues);
    }

    /**
     * Rows are matched by their image string, so every row with that image gets the new collect
     * value; if none matches, nothing is written and no row is inserted.
     */
    public void updateData(SQLiteDatabase db, int collect, String image) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("collect", collect);
        contentValues.put("image", image);
        db.update("data", contentValues, "image=?", new String[]{image});
    }

    /**
     * The table name comes from the caller while the match is on the image column, and every row
     * with that image is removed.
     */
    public void deleteData(String tbName, String image) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tbName, "image=?", new String[]{image});
        db.close();
    }

    /**
     * Only the image column is read; id and collect are not copied into the model. An empty table
     * returns an empty list. The cursor is closed before the database is.
     */
    public ArrayList<ImageModel> getData() {
        ArrayList<ImageModel> arrayList = new ArrayList<ImageModel>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String tbName = "data";
        // Passing null for columns, selection, grouping and ordering returns every row of the
        // table with all its columns, in no requested order.
        Cursor cursor = sqLiteDatabase.query(tbName, null, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ImageModel entity = new ImageModel();
                    entity.image = cursor.getString(cursor.getColumnIndex("image"));
                    arrayList.add(entity);
                } while (cursor.moveToNext());
                System.out.println("it comes in SubTitleList");
            }
            cursor.close();
        }
        sqLiteDatabase.close();
        return arrayList;
    }
}
