/*
 * Maps DrawData entities to rows of the ten-column DRAW_DATA table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity's fields into a
 * prepared insert or update statement, and readKey and the two readEntity methods read a row back
 * from a cursor starting at a given column offset. Properties, the CREATE TABLE text, bindValues
 * and readEntity all address columns purely by position, so their column order must stay
 * identical. The session passed to the second constructor is kept and handed to every entity the
 * DAO attaches.
 */
package com.hf.FollowTheInternetFly.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hf.FollowTheInternetFly.bean.DrawData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DRAW_DATA".
*/
public class DrawDataDao extends AbstractDao<DrawData, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat it as literal
     * text.
     */
    public static final String TABLENAME = "DRAW_DATA";

    /**
     * Properties of entity DrawData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position; only this property is flagged as the primary
         * key, which is why the DAO's key type is Long.
         */
        public final static Property DrawDataId = new Property(0, Long.class, "drawDataId", true, "DRAW_DATA_ID");
        public final static Property DrawDataUserName = new Property(1, String.class, "drawDataUserName", false, "DRAW_DATA_USER_NAME");
        public final static Property DrawName = new Property(2, String.class, "drawName", false, "DRAW_NAME");
        public final static Property DrawType = new Property(3, String.class, "drawType", false, "DRAW_TYPE");
        /**
         * Radius and circle number are stored as TEXT, so SQL comparisons and ORDER BY on them
         * compare text, where "10" sorts before "9".
         */
        public final static Property DrawRadius = new Property(4, String.class, "drawRadius", false, "DRAW_RADIUS");
        public final static Property DrawCircleNumber = new Property(5, String.class, "drawCircleNumber", false, "DRAW_CIRCLE_NUMBER");
        /**
         * Stored as an INTEGER 1 or 0 by bindValues and turned back into a Boolean by readEntity.
         */
        public final static Property DrawDataCollectionState = new Property(6, Boolean.class, "drawDataCollectionState", false, "DRAW_DATA_COLLECTION_STATE");
        public final static Property DrawTimeStamp = new Property(7, Long.class, "drawTimeStamp", false, "DRAW_TIME_STAMP");
        public final static Property DrawColor = new Property(8, String.class, "drawColor", false, "DRAW_COLOR");
        public final static Property DrawTrans = new Property(9, String.class, "drawTrans", false, "DRAW_TRANS");
    };

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes null
     * to each entity.
     */
    private DaoSession daoSession;


    public DrawDataDao(DaoConfig config) {
        super(config);
    }
    
    public DrawDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With the IF NOT EXISTS clause, a repeated call does nothing instead of failing when the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so inserting with the id left
        // unbound makes SQLite assign one, which updateKeyAfterInsert then copies into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'DRAW_DATA' (" +
                "'DRAW_DATA_ID' INTEGER PRIMARY KEY ," + // 0: drawDataId
                "'DRAW_DATA_USER_NAME' TEXT," + // 1: drawDataUserName
                "'DRAW_NAME' TEXT," + // 2: drawName
                "'DRAW_TYPE' TEXT," + // 3: drawType
                "'DRAW_RADIUS' TEXT," + // 4: drawRadius
                "'DRAW_CIRCLE_NUMBER' TEXT," + // 5: drawCircleNumber
                "'DRAW_DATA_COLLECTION_STATE' INTEGER," + // 6: drawDataCollectionState
                "'DRAW_TIME_STAMP' INTEGER," + // 7: drawTimeStamp
                "'DRAW_COLOR' TEXT," + // 8: drawColor
                "'DRAW_TRANS' TEXT);"); // 9: drawTrans
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DRAW_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DrawData entity) {
        // Clearing first matters because a null field is skipped, not bound; without it a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long drawDataId = entity.getDrawDataId();
        if (drawDataId != null) {
            // Bind indexes are 1-based, one above the property position: drawDataId is property 0
            // and bind index 1.
            stmt.bindLong(1, drawDataId);
        }
 
        String drawDataUserName = entity.getDrawDataUserName();
        if (drawDataUserName != null) {
            stmt.bindString(2, drawDataUserName);
        }
 
        String drawName = entity.getDrawName();
        if (drawName != null) {
            stmt.bindString(3, drawName);
        }
 
        String drawType = entity.getDrawType();
        if (drawType != null) {
            stmt.bindString(4, drawType);
        }
 
        String drawRadius = entity.getDrawRadius();
        if (drawRadius != null) {
            stmt.bindString(5, drawRadius);
        }
 
        String drawCircleNumber = entity.getDrawCircleNumber();
        if (drawCircleNumber != null) {
            stmt.bindString(6, drawCircleNumber);
        }
 
        Boolean drawDataCollectionState = entity.getDrawDataCollectionState();
        if (drawDataCollectionState != null) {
            // true is bound as 1 and false as 0.
            stmt.bindLong(7, drawDataCollectionState ? 1L: 0L);
        }
 
        Long drawTimeStamp = entity.getDrawTimeStamp();
        if (drawTimeStamp != null) {
            stmt.bindLong(8, drawTimeStamp);
        }
 
        String drawColor = entity.getDrawColor();
        if (drawColor != null) {
            stmt.bindString(9, drawColor);
        }
 
        String drawTrans = entity.getDrawTrans();
        if (drawTrans != null) {
            stmt.bindString(10, drawTrans);
        }
    }

    @Override
    protected void attachEntity(DrawData entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, then gives it this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block; the offset lets a caller read
        // it from a row where other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DrawData readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow the column order exactly; each NULL column becomes a
        // null field.
        DrawData entity = new DrawData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // drawDataId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // drawDataUserName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // drawName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // drawType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // drawRadius
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // drawCircleNumber
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // drawDataCollectionState
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // drawTimeStamp
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // drawColor
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // drawTrans
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DrawData entity, int offset) {
        // Fills an existing instance in place with the same position rules as the constructor
        // form, overwriting every field, including with null.
        entity.setDrawDataId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDrawDataUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDrawName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDrawType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDrawRadius(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDrawCircleNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDrawDataCollectionState(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setDrawTimeStamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDrawColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDrawTrans(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DrawData entity, long rowId) {
        // rowId is the id SQLite assigned on insert; because DRAW_DATA_ID aliases the rowid, it is
        // the new primary key.
        entity.setDrawDataId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DrawData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getDrawDataId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update operations on these entities.
        return true;
    }
    
}
