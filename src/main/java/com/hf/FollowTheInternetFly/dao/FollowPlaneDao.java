/*
 * Maps FollowPlane to the FOLLOW_PLANE table, which has an integer _id key plus nullable USER_NAME
 * and PLANE_NAME text columns. createTable, bindValues, readEntity and Properties all use the same
 * column order, so they must change together. After an insert, the generated row id is written
 * back into the entity.
 */
package com.hf.FollowTheInternetFly.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hf.FollowTheInternetFly.bean.FollowPlane;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FOLLOW_PLANE".
*/
public class FollowPlaneDao extends AbstractDao<FollowPlane, Long> {

    public static final String TABLENAME = "FOLLOW_PLANE";

    /**
     * Properties of entity FollowPlane.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 give each column's position. readEntity reads at offset + ordinal,
         * and bindValues binds at ordinal + 1; for example, PlaneName is offset + 2 and bind index
         * 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property PlaneName = new Property(2, String.class, "planeName", false, "PLANE_NAME");
    };

    public FollowPlaneDao(DaoConfig config) {
        super(config);
    }
    
    public FollowPlaneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, this can run against a database that already has the table
        // without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FOLLOW_PLANE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_NAME' TEXT," + // 1: userName
                "'PLANE_NAME' TEXT);"); // 2: planeName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOLLOW_PLANE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FollowPlane entity) {
        // Cleared first because the statement is reused between rows. A parameter left unbound
        // after clearing is written as NULL, so a null field stores NULL instead of the previous
        // row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String planeName = entity.getPlaneName();
        if (planeName != null) {
            stmt.bindString(3, planeName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a row, for example in a
        // query that also selects other tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FollowPlane readEntity(Cursor cursor, int offset) {
        // Builds a new entity; each NULL column becomes a null field rather than a default value.
        FollowPlane entity = new FollowPlane( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // planeName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowPlane entity, int offset) {
        // Refreshes an existing instance in place, reading the same offsets as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlaneName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FollowPlane entity, long rowId) {
        // Copies the SQLite rowid into the entity. Because _id is an INTEGER PRIMARY KEY, the
        // rowid and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FollowPlane entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true tells AbstractDao that rows of this entity may be updated, not only inserted and
        // deleted.
        return true;
    }
    
}
