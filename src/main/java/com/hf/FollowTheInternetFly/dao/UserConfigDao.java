/*
 * Translates between UserConfig objects and rows of the eight-column USER_CONFIG table for
 * greenDAO's AbstractDao, keyed by the Long _id. All columns, including the key, may be NULL. The
 * Integer settings are bound only when non-null and are read back as null when the column is NULL.
 * Column order is shared by the Properties ordinals, the CREATE TABLE statement, the bind indices
 * (ordinal plus one) and the cursor offsets. Unlike a plain DAO it keeps the session it was built
 * with and passes it to every entity it attaches.
 */
package com.hf.FollowTheInternetFly.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hf.FollowTheInternetFly.bean.UserConfig;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER_CONFIG".
 * The entity is active: attachEntity hands it the session, so its delete, update and
 * refresh work once it has been loaded or inserted.
*/
public class UserConfigDao extends AbstractDao<UserConfig, Long> {

    public static final String TABLENAME = "USER_CONFIG";

    /**
     * Properties of entity UserConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property WatchState = new Property(2, Integer.class, "watchState", false, "WATCH_STATE");
        public final static Property HeightRange = new Property(3, Integer.class, "heightRange", false, "HEIGHT_RANGE");
        public final static Property Speed = new Property(4, Integer.class, "speed", false, "SPEED");
        public final static Property SeaLevel = new Property(5, Integer.class, "seaLevel", false, "SEA_LEVEL");
        public final static Property Distance = new Property(6, Integer.class, "distance", false, "DISTANCE");
        public final static Property LonggitudeLatitude = new Property(7, Integer.class, "longgitudeLatitude", false, "LONGGITUDE_LATITUDE");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity hands entities a null session.
     */
    private DaoSession daoSession;


    public UserConfigDao(DaoConfig config) {
        super(config);
    }
    
    public UserConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing USER_CONFIG table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_CONFIG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_NAME' TEXT," + // 1: userName
                "'WATCH_STATE' INTEGER," + // 2: watchState
                "'HEIGHT_RANGE' INTEGER," + // 3: heightRange
                "'SPEED' INTEGER," + // 4: speed
                "'SEA_LEVEL' INTEGER," + // 5: seaLevel
                "'DISTANCE' INTEGER," + // 6: distance
                "'LONGGITUDE_LATITUDE' INTEGER);"); // 7: longgitudeLatitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_CONFIG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserConfig entity) {
        // Clears the previous entity's bindings so each null field below stays NULL in the row
        // instead of inheriting an old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index is ordinal plus one; a null id is left unbound so SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        Integer watchState = entity.getWatchState();
        if (watchState != null) {
            // Integer values are unboxed and widened to long for bindLong; SQLite stores them as
            // INTEGER either way.
            stmt.bindLong(3, watchState);
        }
 
        Integer heightRange = entity.getHeightRange();
        if (heightRange != null) {
            stmt.bindLong(4, heightRange);
        }
 
        Integer speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindLong(5, speed);
        }
 
        Integer seaLevel = entity.getSeaLevel();
        if (seaLevel != null) {
            stmt.bindLong(6, seaLevel);
        }
 
        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(7, distance);
        }
 
        Integer longgitudeLatitude = entity.getLonggitudeLatitude();
        if (longgitudeLatitude != null) {
            // longgitudeLatitude has ordinal 7, so it binds at index 8.
            stmt.bindLong(8, longgitudeLatitude);
        }
    }

    @Override
    protected void attachEntity(UserConfig entity) {
        super.attachEntity(entity);
        // Passes the stored session, so which constructor built this DAO decides whether entities
        // get a usable session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of this entity's block in the cursor, offset + 0; NULL
        // becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserConfig readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull before getInt or getString, because those
        // getters cannot return null; with offset 0, a NULL DISTANCE in column 6 yields a null
        // distance rather than 0.
        UserConfig entity = new UserConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // watchState
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // heightRange
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // speed
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // seaLevel
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // distance
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // longgitudeLatitude
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserConfig entity, int offset) {
        // Same column reads as above, but written into an existing entity in place, so every field
        // is replaced, including ones that are now NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWatchState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setHeightRange(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSpeed(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSeaLevel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLonggitudeLatitude(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserConfig entity, long rowId) {
        // Stores SQLite's new row id in the entity and returns it as the key; row id 7 makes
        // getId() return 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserConfig entity) {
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
        return true;
    }
    
}
