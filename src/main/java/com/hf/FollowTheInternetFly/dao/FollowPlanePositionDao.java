/*
 * Maps FollowPlanePosition to FOLLOW_PLANE_POSITION, which has eight columns: an integer _id key,
 * LATITUDE and LONGITUDE as NOT NULL reals, and five text columns. createTable, Properties,
 * bindValues and readEntity share one column order: the bind index is ordinal + 1 and the cursor
 * index is offset + ordinal. The id and text fields are bound only when non-null, but both
 * coordinates are always bound. A point whose coordinates were never set is therefore stored at
 * 0.0, 0.0 rather than failing the NOT NULL constraint.
 */
package com.hf.FollowTheInternetFly.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hf.FollowTheInternetFly.bean.FollowPlanePosition;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FOLLOW_PLANE_POSITION".
 * LATITUDE and LONGITUDE are NOT NULL doubles; every other column may be NULL.
*/
public class FollowPlanePositionDao extends AbstractDao<FollowPlanePosition, Long> {

    public static final String TABLENAME = "FOLLOW_PLANE_POSITION";

    /**
     * Properties of entity FollowPlanePosition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Latitude and Longitude use double.class, a primitive, matching their NOT NULL columns.
         * The other six properties use nullable object types.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeStamp = new Property(1, String.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        public final static Property Altitude = new Property(4, String.class, "altitude", false, "ALTITUDE");
        public final static Property Speed = new Property(5, String.class, "speed", false, "SPEED");
        public final static Property Direction = new Property(6, String.class, "direction", false, "DIRECTION");
        public final static Property PlaneName = new Property(7, String.class, "planeName", false, "PLANE_NAME");
    };

    public FollowPlanePositionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also gives the DAO its DaoSession.
     */
    public FollowPlanePositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, this can run when the table already exists without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FOLLOW_PLANE_POSITION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TIME_STAMP' TEXT," + // 1: timeStamp
                "'LATITUDE' REAL NOT NULL," + // 2: latitude
                "'LONGITUDE' REAL NOT NULL," + // 3: longitude
                "'ALTITUDE' TEXT," + // 4: altitude
                "'SPEED' TEXT," + // 5: speed
                "'DIRECTION' TEXT," + // 6: direction
                "'PLANE_NAME' TEXT);"); // 7: planeName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // DaoMaster.dropAllTables calls this with true during DevOpenHelper's upgrade, so a
        // missing table is not an error there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOLLOW_PLANE_POSITION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FollowPlanePosition entity) {
        // Cleared first because the statement is reused. Any field skipped below as null stays
        // unbound and is written as NULL, not as the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite picks a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String timeStamp = entity.getTimeStamp();
        // Each nullable text field is skipped when null; indices 2, 5, 6, 7 and 8 are ordinals 1,
        // 4, 5, 6 and 7 plus one.
        if (timeStamp != null) {
            stmt.bindString(2, timeStamp);
        }
 
        // No null check is needed, because a primitive double can't be null. Indices 3 and 4 are
        // ordinals 2 and 3 plus one.
        stmt.bindDouble(3, entity.getLatitude());
 
        stmt.bindDouble(4, entity.getLongitude());
 
        String altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindString(5, altitude);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(6, speed);
        }
 
        String direction = entity.getDirection();
        if (direction != null) {
            stmt.bindString(7, direction);
        }
 
        String planeName = entity.getPlaneName();
        if (planeName != null) {
            stmt.bindString(8, planeName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset, and gives null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FollowPlanePosition readEntity(Cursor cursor, int offset) {
        // getDouble is called without isNull because offsets 2 and 3 are the NOT NULL coordinate
        // columns. Every other column falls back to null.
        FollowPlanePosition entity = new FollowPlanePosition( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // timeStamp
            cursor.getDouble(offset + 2), // latitude
            cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // altitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // speed
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // direction
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // planeName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowPlanePosition entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets and null handling as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeStamp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setAltitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpeed(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDirection(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlaneName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FollowPlanePosition entity, long rowId) {
        // Stores the SQLite rowid in the entity. For an INTEGER PRIMARY KEY column the rowid is
        // the _id, so later updates find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FollowPlanePosition entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao update stored points, not only insert and delete them.
        return true;
    }
    
}
