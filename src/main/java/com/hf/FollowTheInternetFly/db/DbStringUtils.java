/*
 * Holds column type names and builds an ALTER TABLE statement that adds one column to a table.
 */
package com.hf.FollowTheInternetFly.db;

public class DbStringUtils {

    public static final String TYPE_INT = "int";
    public static final String TYPE_TEXT = "TEXT";

    public static String alter(String tableName, String colName, String colType) {
        return "alter table " + tableName + " add " + colName + " " + colType;
    }
}
