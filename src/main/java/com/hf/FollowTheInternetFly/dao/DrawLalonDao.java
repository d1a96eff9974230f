/*
 * Maps DrawLalon entities, text longitude and latitude pairs that carry a DRAW_DATA_ID reference,
 * to the four-column DRAW_LALON table, and adds queries that follow that reference.
 * _queryDrawData_DrawLalons lists the rows holding one DRAW_DATA_ID, building a single
 * parameterized query on first use and reusing it afterwards. The deep-load methods share one
 * cached SELECT that LEFT JOINs DRAW_DATA, so each cursor row holds the DrawLalon columns followed
 * by the DrawData columns. loadCurrentDeep splits that row at the DrawLalon column count. Both the
 * join SQL and deep loading reach the DrawData DAO through the session from the second
 * constructor.
 */
package com.hf.FollowTheInternetFly.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.bean.DrawLalon;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "DRAW_LALON".
*/
public class DrawLalonDao extends AbstractDao<DrawLalon, Long> {

    public static final String TABLENAME = "DRAW_LALON";

    /**
     * Properties of entity DrawLalon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property DrawLalonId = new Property(0, Long.class, "drawLalonId", true, "DRAW_LALON_ID");
        public final static Property DrawLongitude = new Property(1, String.class, "drawLongitude", false, "DRAW_LONGITUDE");
        public final static Property DrawLatitude = new Property(2, String.class, "drawLatitude", false, "DRAW_LATITUDE");
        /**
         * An ordinary INTEGER column with no foreign-key constraint, so a row may name an id
         * absent from DRAW_DATA; the LEFT JOIN still returns such a row, with NULLs in the
         * DRAW_DATA columns.
         */
        public final static Property DrawDataId = new Property(3, Long.class, "drawDataId", false, "DRAW_DATA_ID");
    };

    private DaoSession daoSession;

    /**
     * Built once by _queryDrawData_DrawLalons and shared; each thread works on its own copy
     * obtained through forCurrentThread.
     */
    private Query<DrawLalon> drawData_DrawLalonsQuery;

    public DrawLalonDao(DaoConfig config) {
        super(config);
    }
    
    public DrawLalonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DRAW_LALON' (" +
                "'DRAW_LALON_ID' INTEGER PRIMARY KEY ," + // 0: drawLalonId
                "'DRAW_LONGITUDE' TEXT," + // 1: drawLongitude
                "'DRAW_LATITUDE' TEXT," + // 2: drawLatitude
                "'DRAW_DATA_ID' INTEGER);"); // 3: drawDataId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DRAW_LALON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DrawLalon entity) {
        // Cleared first because null fields are skipped; otherwise a reused statement would keep
        // the previous entity's values.
        stmt.clearBindings();
 
        Long drawLalonId = entity.getDrawLalonId();
        if (drawLalonId != null) {
            stmt.bindLong(1, drawLalonId);
        }
 
        String drawLongitude = entity.getDrawLongitude();
        if (drawLongitude != null) {
            stmt.bindString(2, drawLongitude);
        }
 
        String drawLatitude = entity.getDrawLatitude();
        if (drawLatitude != null) {
            stmt.bindString(3, drawLatitude);
        }
 
        Long drawDataId = entity.getDrawDataId();
        if (drawDataId != null) {
            // Bind index 4 is column position 3.
            stmt.bindLong(4, drawDataId);
        }
    }

    @Override
    protected void attachEntity(DrawLalon entity) {
        super.attachEntity(entity);
        // Gives the attached entity this DAO's session, which is null after the single-argument
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DrawLalon readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order of createTable.
        DrawLalon entity = new DrawLalon(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // drawLalonId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // drawLongitude
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // drawLatitude
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // drawDataId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DrawLalon entity, int offset) {
        entity.setDrawLalonId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDrawLongitude(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDrawLatitude(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDrawDataId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DrawLalon entity, long rowId) {
        // DRAW_LALON_ID is an INTEGER PRIMARY KEY, so the SQLite rowid is the new key.
        entity.setDrawLalonId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DrawLalon entity) {
        if(entity != null) {
            return entity.getDrawLalonId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "drawLalons" to-many relationship of DrawData. */
    public List<DrawLalon> _queryDrawData_DrawLalons(Long drawDataId) {
        // Synchronized so that two first calls cannot both build the shared query.
        synchronized (this) {
            if (drawData_DrawLalonsQuery == null) {
                QueryBuilder<DrawLalon> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder at parameter index 0 that each call fills in with
                // setParameter.
                queryBuilder.where(Properties.DrawDataId.eq(null));
                drawData_DrawLalonsQuery = queryBuilder.build();
            }
        }
        // A per-thread copy, so setting the parameter here cannot change the value another thread
        // is using.
        Query<DrawLalon> query = drawData_DrawLalonsQuery.forCurrentThread();
        query.setParameter(0, drawDataId);
        // Returns an empty list when no row matches.
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // DRAW_LALON columns come first under alias T and DRAW_DATA columns second under alias
            // T0; loadCurrentDeep relies on this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDrawDataDao().getAllColumns());
            builder.append(" FROM DRAW_LALON T");
            builder.append(" LEFT JOIN DRAW_DATA T0 ON T.'DRAW_DATA_ID'=T0.'DRAW_DATA_ID'");
            // The trailing space keeps the WHERE text appended by loadDeep or queryDeep apart from
            // the join condition.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected DrawLalon loadCurrentDeep(Cursor cursor, boolean lock) {
        DrawLalon entity = loadCurrent(cursor, 0, lock);
        // DrawLalon has 4 columns, so the DrawData columns start at cursor index 4 and run through
        // index 13.
        int offset = getAllColumns().length;

        DrawData drawData = loadCurrentOther(daoSession.getDrawDataDao(), cursor, offset);
        entity.setDrawData(drawData);

        return entity;    
    }
    
    public DrawLalon loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds the primary-key condition with a ? placeholder, whose value comes from keyArray as
        // text; key 42 is passed as "42".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one gives IllegalStateException; the join cannot add
            // rows here because DRAW_DATA_ID is DRAW_DATA's primary key.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including when an exception is thrown.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new DrawLalon objects. */
    public List<DrawLalon> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list and reserves room in the identity scope.
        int count = cursor.getCount();
        List<DrawLalon> list = new ArrayList<DrawLalon>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope stays locked for the whole loop, which is why loadCurrentDeep is
                // called with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor yields an empty list and never takes the lock.
        return list;
    }
    
    /**
     * Closes the cursor even if reading a row throws.
     */
    protected List<DrawLalon> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DrawLalon> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the join, so it must start with its own keyword such as
        // "WHERE". It must also qualify DRAW_DATA_ID as T or T0, because both tables have a column
        // with that name.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
