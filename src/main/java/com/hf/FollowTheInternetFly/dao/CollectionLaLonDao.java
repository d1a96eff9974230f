/*
 * greenDAO mapping between CollectionLaLon entities and the four-column COLLECTION_LA_LON table,
 * where each row holds a longitude and latitude as text plus the id of the COLLECTION_DATA row it
 * belongs to. Besides the plain bind and read methods, _queryCollectionData_CollectionLalons lists
 * all points of one collection through a query built once and reused per thread. The deep-load
 * methods join COLLECTION_DATA onto each point with one SQL statement: getSelectDeep builds the
 * shared prefix, loadCurrentDeep splits each cursor row into the point and its CollectionData, and
 * loadDeep, loadAllDeepFromCursor and queryDeep feed cursors through it. The deep path needs the
 * session, so it works only on DAOs built with the two-argument constructor.
 */
package com.hf.FollowTheInternetFly.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CollectionLaLonDao extends AbstractDao<CollectionLaLon, Long> {

    public static final String TABLENAME = "COLLECTION_LA_LON";
    /**
     * Cached SELECT ... LEFT JOIN prefix, built on first use by getSelectDeep and reused
     * afterwards.
     */
    private String selectDeep;
    /**
     * Properties of entity CollectionLaLon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property CollectionLaLonId = new Property(0, Long.class, "collectionLaLonId", true, "COLLECTION_LA_LON_ID");
        public final static Property CollectionLongitude = new Property(1, String.class, "collectionLongitude", false, "COLLECTION_LONGITUDE");
        public final static Property CollectionLatitude = new Property(2, String.class, "collectionLatitude", false, "COLLECTION_LATITUDE");
        /**
         * Holds the key of a COLLECTION_DATA row; the table declares it as a plain INTEGER, so the
         * database itself does not enforce that the referenced row exists.
         */
        public final static Property CollectionDataId = new Property(3, Long.class, "collectionDataId", false, "COLLECTION_DATA_ID");
    }
    /**
     * Reached by the deep-load methods to get CollectionDataDao; only the two-argument constructor
     * sets it.
     */
    private DaoSession daoSession;

    public CollectionLaLonDao(DaoConfig config) {
        super(config);
    }

    public CollectionLaLonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The IF NOT EXISTS form makes creation a no-op when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals, since cursor reads go by position.
        db.execSQL("CREATE TABLE " + constraint + "'COLLECTION_LA_LON' (" + //
                "'COLLECTION_LA_LON_ID' INTEGER PRIMARY KEY ," + // 0: collectionLaLonId
                "'COLLECTION_LONGITUDE' TEXT," + // 1: collectionLongitude
                "'COLLECTION_LATITUDE' TEXT," + // 2: collectionLatitude
                "'COLLECTION_DATA_ID' INTEGER);"); // 3: collectionDataId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COLLECTION_LA_LON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CollectionLaLon entity) {
        // Clearing first makes each null field below bind NULL instead of a value left over from
        // the previous entity.
        stmt.clearBindings();
 
        // A null id stays unbound, letting SQLite assign the row id on insert.
        Long collectionLaLonId = entity.getCollectionLaLonId();
        if (collectionLaLonId != null) {
            stmt.bindLong(1, collectionLaLonId);
        }
 
        String collectionLongitude = entity.getCollectionLongitude();
        if (collectionLongitude != null) {
            stmt.bindString(2, collectionLongitude);
        }
 
        String collectionLatitude = entity.getCollectionLatitude();
        if (collectionLatitude != null) {
            stmt.bindString(3, collectionLatitude);
        }
 
        // Bound at index 4, one past its ordinal 3, since SQLite parameters are 1-based.
        Long collectionDataId = entity.getCollectionDataId();
        if (collectionDataId != null) {
            stmt.bindLong(4, collectionDataId);
        }
    }

    @Override
    protected void attachEntity(CollectionLaLon entity) {
        super.attachEntity(entity);
        // Gives the entity the session so it can reach other DAOs for its relations.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the start of this entity's column block; NULL becomes null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CollectionLaLon readEntity(Cursor cursor, int offset) {
        // Reads the four columns at offset+0 to offset+3; in a deep load this block always starts
        // at 0.
        CollectionLaLon entity = new CollectionLaLon( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // collectionLaLonId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // collectionLongitude
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // collectionLatitude
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // collectionDataId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CollectionLaLon entity, int offset) {
        // Overwrites an existing instance in place, using the same positions as the constructor
        // form.
        entity.setCollectionLaLonId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCollectionLongitude(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCollectionLatitude(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCollectionDataId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CollectionLaLon entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes address the
        // inserted row.
        entity.setCollectionLaLonId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CollectionLaLon entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getCollectionLaLonId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO run update() on these entities.
        return true;
    }

    /**
     * Shared template for the to-many lookup; built once and then copied per thread.
     */
    private Query<CollectionLaLon> collectionData_CollectionLalonsQuery;

    /** Internal query to resolve the "collectionLalons" to-many relationship of CollectionData. */
    public List<CollectionLaLon> _queryCollectionData_CollectionLalons(Long collectionDataId) {
        // Locking makes sure only one thread builds the template; reading it after the block is
        // fine because it is never reassigned.
        synchronized (this) {
            if (collectionData_CollectionLalonsQuery == null) {
                QueryBuilder<CollectionLaLon> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, filled in with the requested id on
                // every call.
                queryBuilder.where(Properties.CollectionDataId.eq(null));
                collectionData_CollectionLalonsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter here
        // does not interfere with another thread using the same template.
        Query<CollectionLaLon> query = collectionData_CollectionLalonsQuery.forCurrentThread();
        query.setParameter(0, collectionDataId);
        // Returns every point whose COLLECTION_DATA_ID equals the given id, or an empty list when
        // none match.
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Produces SELECT T.<point columns>,T0.<collection data columns> FROM
            // COLLECTION_LA_LON T LEFT JOIN COLLECTION_DATA T0 ON ..., so point columns come
            // first, in the order loadCurrentDeep expects.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCollectionDataDao().getAllColumns());
            builder.append(" FROM COLLECTION_LA_LON T");
            
            // A LEFT JOIN keeps points whose collection id matches no COLLECTION_DATA row; their
            // T0 columns come back NULL.
            builder.append(" LEFT JOIN COLLECTION_DATA T0 ON T.'COLLECTION_DATA_ID'=T0.'COLLECTION_DATA_ID'");
            
            // The trailing space lets callers append "WHERE ..." or their own clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
        
    protected CollectionLaLon loadCurrentDeep(Cursor cursor, boolean lock) {
        // The point's own columns start at position 0 of the joined row.
        CollectionLaLon entity = loadCurrent(cursor, 0, lock);
        // The point has 4 columns, so the CollectionData block starts at column 4 and runs through
        // column 12.
        int offset = getAllColumns().length;

        // Reads the joined CollectionData through its own DAO starting at that offset, so it goes
        // through that DAO's identity scope too.
        CollectionData collectionData = loadCurrentOther(daoSession.getCollectionDataDao(), cursor, offset);
        entity.setCollectionData(collectionData);

        return entity;    
    }
    
    public CollectionLaLon loadDeep(Long key) {
        // The WHERE built below compares a single key column, so a table with a composite key is
        // rejected here.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T.'COLLECTION_LA_LON_ID'=?, with the key supplied as the single string argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null; more than one row is treated as an error, since a primary key
            // lookup must match at most once.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passing true lets loadCurrent lock the identity scope itself, since this single load
            // holds no batch lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new CollectionLaLon objects. */
    public List<CollectionLaLon> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list; an empty cursor returns an empty list without touching
        // the identity scope.
        int count = cursor.getCount();
        List<CollectionLaLon> list = new ArrayList<CollectionLaLon>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entries, which is why each row below is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Released in finally so a failing row does not leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<CollectionLaLon> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed even if loading a row throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CollectionLaLon> queryDeep(String where, String... selectionArg) {
        // The clause is appended directly after the prefix, e.g. "WHERE T.'COLLECTION_DATA_ID'=?"
        // with one argument; columns need the T or T0 alias because both tables have a
        // COLLECTION_DATA_ID column.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
