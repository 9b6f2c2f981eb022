/*
 * Opens niu.db at version 1. When the file is first created, it builds two tables and fills them
 * from tab-separated raw resources. loadRows runs one INSERT for each non-blank line. query runs
 * arbitrary read SQL, and getDictModuleName looks up the display name of one module.
 */
package com.pelvomex.xiaoniuandroid.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvomex.xiaoniuandroid.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 本地字典库：niu_dict 与模块名称表，首次使用时由 res/raw 中的数据文件建立
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private Context _context;

    public DatabaseHelper(Context context) {
        // onCreate runs only when niu.db does not exist yet, so changed raw data reaches only
        // databases created fresh at this version.
        super(context, "niu.db", null, 1);
        _context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE niu_dict (dict_id TEXT PRIMARY KEY, dict_code TEXT, dict_name TEXT, dict_module TEXT, is_delete TEXT)");
        db.execSQL("CREATE TABLE niu_dict_module (dict_module TEXT PRIMARY KEY, module_name TEXT)");
        // The tables are created before loading. Each niu_dict line must give five values and each
        // niu_dict_module line two.
        loadRows(db, R.raw.niu_dict, "INSERT INTO niu_dict VALUES (?, ?, ?, ?, ?)");
        loadRows(db, R.raw.niu_dict_module, "INSERT INTO niu_dict_module VALUES (?, ?)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // 数据文件每行一条记录，字段以制表符分隔
    private void loadRows(SQLiteDatabase db, int rawId, String sql) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(_context.getResources().openRawResource(rawId), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    // Each field becomes a bound string argument. split drops trailing empty
                    // fields, so a line with an empty last column gives too few values and execSQL
                    // throws.
                    db.execSQL(sql, line.split("\t"));
                }
            }
        } catch (IOException e) {
            // An unreadable resource is rethrown as an unchecked exception, so it escapes onCreate
            // and opening the database fails.
            throw new IllegalStateException("dictionary data unreadable", e);
        }
    }

    public Cursor query(String sql) {
        // Runs the SQL with no bind arguments; the caller owns the returned Cursor and must close
        // it.
        return getReadableDatabase().rawQuery(sql, null);
    }

    public String getDictModuleName(String module) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT module_name FROM niu_dict_module WHERE dict_module = ?", new String[]{module});
        try {
            // An unknown module returns the module code itself; the cursor is closed in finally
            // even if reading throws.
            return cursor.moveToFirst() ? cursor.getString(0) : module;
        } finally {
            cursor.close();
        }
    }
}
