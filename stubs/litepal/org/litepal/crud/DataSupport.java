/*
 * Stand-in for LitePal's DataSupport (LitePal is served by no registry here): the members that
 * the app calls, on Android's SQLite, with the values of each condition bound as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class DataSupport {

    /** conditions[0] is the where clause, the rest are the values of its "?". */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> ArrayList<T> findAll(Class<T> modelClass) {
        return find(modelClass, null);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return Connector.getDatabase().delete(Connector.tableOf(modelClass), clause(conditions), args(conditions));
    }

    public synchronized boolean save() {
        // Every call inserts a new row in this stub, even for an object saved before; LitePal
        // updates that object's row instead.
        long id = Connector.getDatabase().insert(Connector.tableOf(getClass()), null, values(true));
        if (id != -1) {
            try {
                Field idField = getClass().getDeclaredField("id");
                idField.setAccessible(true);
                idField.set(this, (int) id);
            } catch (ReflectiveOperationException ignored) {
                // a model without an id field keeps none
            }
        }
        return id != -1;
    }

    /** Writes the fields that this object holds (those not left at their default) to every matching row. */
    public synchronized int updateAll(String... conditions) {
        return Connector.getDatabase().update(Connector.tableOf(getClass()), values(false),
                clause(conditions), args(conditions));
    }

    static synchronized <T> ArrayList<T> find(Class<T> modelClass, String[] conditions) {
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = Connector.getDatabase().query(Connector.tableOf(modelClass), null,
                clause(conditions), args(conditions), null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = fieldOf(modelClass, cursor.getColumnName(i));
                    if (field != null && !cursor.isNull(i)) {
                        field.set(model, read(cursor, i, field.getType()));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private ContentValues values(boolean withDefaults) {
        ContentValues values = new ContentValues();
        for (Field field : Connector.columnsOf(getClass())) {
            try {
                Object value = field.get(this);
                if (!withDefaults && (value == null || value.equals(Boolean.FALSE)
                        || (value instanceof Number && ((Number) value).doubleValue() == 0))) {
                    continue;
                }
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(field.getName(), value instanceof Double || value instanceof Float
                            ? ((Number) value).doubleValue() : ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static Field fieldOf(Class<?> modelClass, String column) {
        try {
            Field field = modelClass.getDeclaredField(column);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == boolean.class) {
            return cursor.getInt(i) == 1;
        } else if (type == int.class) {
            return cursor.getInt(i);
        } else if (type == long.class) {
            return cursor.getLong(i);
        } else if (type == double.class) {
            return cursor.getDouble(i);
        } else if (type == float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getString(i);
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
