/*
 * Stand-in for LitePal's Connector: opens the app's SQLite database ("litepal.db") and makes a
 * table for each model class the first time it is used.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Connector {

    private static Context openedFor;
    private static SQLiteOpenHelper helper;
    private static final Set<String> tables = new HashSet<>();

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (helper == null || openedFor != context) {
            if (helper != null) {
                helper.close();
            }
            openedFor = context;
            tables.clear();
            // The name and version are fixed and both callbacks are empty here; LitePal reads them
            // from litepal.xml and creates or upgrades the mapped tables on open.
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** The table of a model class, made from its fields when it does not exist yet. */
    public static synchronized String tableOf(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase();
        SQLiteDatabase db = getDatabase();
        if (tables.add(table)) {
            // An existing table keeps its columns here even after fields are added to the model;
            // LitePal adds them on a version upgrade.
            StringBuilder sql = new StringBuilder("create table if not exists " + table
                    + " (id integer primary key autoincrement");
            for (Field field : columnsOf(modelClass)) {
                sql.append(", ").append(field.getName()).append(' ').append(typeOf(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return table;
    }

    /** The stored fields of a model class, "id" aside. */
    public static List<Field> columnsOf(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                    || field.getName().equals("id")) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static String typeOf(Class<?> type) {
        if (type == String.class) {
            return "text";
        }
        if (type == float.class || type == double.class) {
            return "real";
        }
        return "integer";
    }
}
