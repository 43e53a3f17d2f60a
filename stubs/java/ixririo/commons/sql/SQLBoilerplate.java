// Stand-in for the maker's SQL library (not served): builds the SQL for classes marked with
// @DataTable and @DataField, and fills such objects from a row.
package ixririo.commons.sql;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import ixririo.commons.sql.annotations.DataField;
import ixririo.commons.sql.annotations.DataTable;

public class SQLBoilerplate {

    public static String getCreateTableQuery(Class<?> type) {
        StringJoiner columns = new StringJoiner(", ");

        for (Field field : getFields(type))
            columns.add("`" + field.getName() + "` " + field.getAnnotation(DataField.class).sqlType());

        return "CREATE TABLE IF NOT EXISTS `" + getTable(type) + "` (" + columns + ");";
    }

    /**
     * The values are written as escaped literals, since the query is handed on as a string.
     */
    public static String getInsertOrUpdateQuery(Object object) {
        StringJoiner names = new StringJoiner(", ");
        StringJoiner values = new StringJoiner(", ");
        StringJoiner updates = new StringJoiner(", ");

        for (Field field : getFields(object.getClass())) {
            String name = "`" + field.getName() + "`";
            String value = toLiteral(get(field, object));

            names.add(name);
            values.add(value);
            updates.add(name + "=" + value);
        }

        return "INSERT INTO `" + getTable(object.getClass()) + "` (" + names + ") VALUES (" + values + ")"
                + " ON DUPLICATE KEY UPDATE " + updates + ";";
    }

    /**
     * Sets the object's fields of primitive and String type from the columns of the same names.
     */
    public static void deserializePrimitivesAndStrings(Object object, ResultSet set) throws SQLException {
        for (Field field : getFields(object.getClass())) {
            Class<?> type = field.getType();
            String name = field.getName();
            Object value;

            if (type == String.class) value = set.getString(name);
            else if (type == int.class) value = set.getInt(name);
            else if (type == long.class) value = set.getLong(name);
            else if (type == boolean.class) value = set.getBoolean(name);
            else if (type == double.class) value = set.getDouble(name);
            else if (type == float.class) value = set.getFloat(name);
            else if (type == short.class) value = set.getShort(name);
            else if (type == byte.class) value = set.getByte(name);
            else continue;

            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String getTable(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass())
            if (c.isAnnotationPresent(DataTable.class))
                return c.getAnnotation(DataTable.class).name();

        throw new IllegalArgumentException(type + " has no @DataTable");
    }

    /**
     * The @DataField fields of the class and its superclasses, the superclasses' first.
     */
    private static List<Field> getFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();

        if (type.getSuperclass() != null)
            fields.addAll(getFields(type.getSuperclass()));

        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(DataField.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }

        return fields;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toLiteral(Object value) {
        if (value == null)
            return "NULL";

        if (value instanceof Number || value instanceof Boolean)
            return value.toString();

        // Strings, UUIDs and enums are stored as their text.
        return "'" + value.toString().replace("\\", "\\\\").replace("'", "''") + "'";
    }

}
