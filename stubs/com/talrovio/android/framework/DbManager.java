// Stand-in for the vendor's utility library (com.talrovio.android.framework): stores annotated objects in an SQLite database.
package com.talrovio.android.framework;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talrovio.android.framework.db.annotation.Column;
import com.talrovio.android.framework.db.annotation.Table;
import com.talrovio.android.framework.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbManager {

    public static class DaoConfig {
        private String dbName;
        private int dbVersion = 1;
        private DbOpenListener dbOpenListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public DbOpenListener getDbOpenListener() {
            return dbOpenListener;
        }
    }

    public interface DbOpenListener {
        void onDbOpened(DbManager db) throws DbException;
    }

    public class Selector<T> {
        private final Class<T> type;
        private final StringBuilder orderBy = new StringBuilder();
        private int limit = -1;

        private Selector(Class<T> type) {
            this.type = type;
        }

        public Selector<T> orderBy(String column, boolean desc) {
            orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ", ").append(quote(column)).append(desc ? " DESC" : "");
            return this;
        }

        public Selector<T> limit(int n) {
            limit = n;
            return this;
        }

        public List<T> findAll() throws DbException {
            Entity entity = entity(type);
            String sql = "SELECT * FROM " + quote(entity.table) + orderBy + (limit >= 0 ? " LIMIT ?" : "");
            String[] args = limit >= 0 ? new String[]{String.valueOf(limit)} : null;
            List<T> list = new ArrayList<>();
            try (Cursor cursor = database.rawQuery(sql, args)) {
                while (cursor.moveToNext()) {
                    T item = type.getDeclaredConstructor().newInstance();
                    for (Col col : entity.columns) {
                        int index = cursor.getColumnIndex(col.name);
                        if (index >= 0) {
                            col.set(item, read(cursor, index, col.field.getType()));
                        }
                    }
                    list.add(item);
                }
            } catch (DbException e) {
                throw e;
            } catch (Exception e) {
                throw new DbException(e);
            }
            return list;
        }
    }

    private static class Col {
        final String name;
        final Field field;
        final Method getter;
        final Method setter;

        Col(String name, Field field, Class<?> type) {
            this.name = name;
            this.field = field;
            String suffix = Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
            this.getter = method(type, "get" + suffix);
            this.setter = method(type, "set" + suffix, field.getType());
            field.setAccessible(true);
        }

        Object get(Object target) throws Exception {
            return getter != null ? getter.invoke(target) : field.get(target);
        }

        void set(Object target, Object value) throws Exception {
            if (value == null && field.getType().isPrimitive()) {
                return;
            }
            if (setter != null) {
                setter.invoke(target, value);
            } else {
                field.set(target, value);
            }
        }

        private static Method method(Class<?> type, String name, Class<?>... parameterTypes) {
            try {
                return type.getMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }

    private static class Entity {
        String table;
        Col id;
        final List<Col> columns = new ArrayList<>();
    }

    private final SQLiteDatabase database;
    private final Map<Class<?>, Entity> entities = new HashMap<>();

    DbManager(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public synchronized void saveOrUpdate(Object entity) throws DbException {
        Entity info = entity(entity.getClass());
        try {
            Object idValue = info.id == null ? null : info.id.get(entity);
            boolean isNew = info.id != null && (idValue == null
                    || (idValue instanceof Number && ((Number) idValue).longValue() == 0));
            List<String> names = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            for (Col col : info.columns) {
                if (col == info.id && isNew) {
                    continue;
                }
                names.add(quote(col.name));
                values.add(col.get(entity));
            }
            String sql = (isNew ? "INSERT INTO " : "INSERT OR REPLACE INTO ") + quote(info.table)
                    + " (" + String.join(", ", names) + ") VALUES ("
                    + String.join(", ", Collections.nCopies(names.size(), "?")) + ")";
            try (SQLiteStatement statement = database.compileStatement(sql)) {
                for (int i = 0; i < values.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, values.get(i));
                }
                long rowId = statement.executeInsert();
                if (isNew) {
                    Class<?> idType = info.id.field.getType();
                    info.id.set(entity, idType == int.class || idType == Integer.class ? (Object) (int) rowId : (Object) rowId);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            database.beginTransaction();
            try {
                for (Object item : entities) {
                    Entity info = entity(item.getClass());
                    if (info.id == null) {
                        throw new DbException("no id column in " + item.getClass().getName());
                    }
                    try (SQLiteStatement statement = database.compileStatement(
                            "DELETE FROM " + quote(info.table) + " WHERE " + quote(info.id.name) + " = ?")) {
                        DatabaseUtils.bindObjectToProgram(statement, 1, info.id.get(item));
                        statement.executeUpdateDelete();
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return selector(type).findAll();
    }

    public <T> Selector<T> selector(Class<T> type) {
        return new Selector<>(type);
    }

    private synchronized Entity entity(Class<?> type) throws DbException {
        Entity known = entities.get(type);
        if (known != null) {
            return known;
        }
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException("no @Table on " + type.getName());
        }
        Entity info = new Entity();
        info.table = table.name();
        List<String> definitions = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                Col col = new Col(column.name(), field, type);
                info.columns.add(col);
                if (column.isId()) {
                    info.id = col;
                    definitions.add(quote(col.name) + " INTEGER PRIMARY KEY AUTOINCREMENT");
                } else {
                    definitions.add(quote(col.name) + " " + sqlType(field.getType()));
                }
            }
        }
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS " + quote(info.table) + " (" + String.join(", ", definitions) + ")");
        } catch (Exception e) {
            throw new DbException(e);
        }
        entities.put(type, info);
        return info;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (cursor.isNull(index)) {
            return null;
        }
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index);
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
