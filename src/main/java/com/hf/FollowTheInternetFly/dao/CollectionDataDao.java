/*
 * greenDAO mapping between CollectionData entities and the nine-column COLLECTION_DATA table.
 * Properties gives each field an ordinal, and that ordinal fixes three things that must stay in
 * step: the column position in createTable, the cursor offset read by readKey and readEntity, and
 * the 1-based bind index used by bindValues. The base AbstractDao drives these methods for
 * inserts, updates and loads, calling updateKeyAfterInsert once SQLite has assigned a row id.
 * Entities loaded or inserted through a session get that session via attachEntity.
 */
package com.hf.FollowTheInternetFly.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.hf.FollowTheInternetFly.bean.CollectionData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CollectionDataDao extends AbstractDao<CollectionData, Long> {

    public static final String TABLENAME = "COLLECTION_DATA";

    /**
     * Properties of entity CollectionData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks ordinal 0 as the primary key; every other ordinal N is read from
         * cursor column offset+N and bound at statement index N+1.
         */
        public final static Property CollectionDataId = new Property(0, Long.class, "collectionDataId", true, "COLLECTION_DATA_ID");
        public final static Property CollectionUserName = new Property(1, String.class, "collectionUserName", false, "COLLECTION_USER_NAME");
        public final static Property CollectionName = new Property(2, String.class, "collectionName", false, "COLLECTION_NAME");
        public final static Property CollectionDrawType = new Property(3, String.class, "collectionDrawType", false, "COLLECTION_DRAW_TYPE");
        /**
         * The radius is kept as TEXT, not as a number, so any numeric use needs parsing by the
         * caller.
         */
        public final static Property CollectionRadius = new Property(4, String.class, "collectionRadius", false, "COLLECTION_RADIUS");
        public final static Property CollectionShowType = new Property(5, String.class, "collectionShowType", false, "COLLECTION_SHOW_TYPE");
        /**
         * The only column besides the key stored as INTEGER, read and bound as a Long.
         */
        public final static Property CollectionTimeStamp = new Property(6, Long.class, "collectionTimeStamp", false, "COLLECTION_TIME_STAMP");
        public final static Property CollectionColor = new Property(7, String.class, "collectionColor", false, "COLLECTION_COLOR");
        public final static Property CollectionTrans = new Property(8, String.class, "collectionTrans", false, "COLLECTION_TRANS");
    }

    /**
     * Set only by the two-argument constructor; attachEntity hands it to every entity, so with the
     * one-argument constructor entities receive null.
     */
    private DaoSession daoSession;


    public CollectionDataDao(DaoConfig config) {
        super(config);
    }

    public CollectionDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, because readEntity reads by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "'COLLECTION_DATA' (" + //
                "'COLLECTION_DATA_ID' INTEGER PRIMARY KEY ," + // 0: collectionDataId
                "'COLLECTION_USER_NAME' TEXT," + // 1: collectionUserName
                "'COLLECTION_NAME' TEXT," + // 2: collectionName
                "'COLLECTION_DRAW_TYPE' TEXT," + // 3: collectionDrawType
                "'COLLECTION_RADIUS' TEXT," + // 4: collectionRadius
                "'COLLECTION_SHOW_TYPE' TEXT," + // 5: collectionShowType
                "'COLLECTION_TIME_STAMP' INTEGER," + // 6: collectionTimeStamp
                "'COLLECTION_COLOR' TEXT," + // 7: collectionColor
                "'COLLECTION_TRANS' TEXT);"); // 8: collectionTrans
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COLLECTION_DATA'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, CollectionData entity) {
        // The statement is reused across entities; clearing first makes every column skipped below
        // bind NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null id stays unbound, so SQLite's INTEGER PRIMARY KEY assigns a new row id on insert.
        Long collectionDataId = entity.getCollectionDataId();
        if (collectionDataId != null) {
            // Index 1 because SQLite parameters are 1-based: ordinal 0 binds at 1, ordinal 8
            // (collectionTrans) at 9.
            stmt.bindLong(1, collectionDataId);
        }

        String collectionUserName = entity.getCollectionUserName();
        if (collectionUserName != null) {
            stmt.bindString(2, collectionUserName);
        }

        String collectionName = entity.getCollectionName();
        if (collectionName != null) {
            stmt.bindString(3, collectionName);
        }

        String collectionDrawType = entity.getCollectionDrawType();
        if (collectionDrawType != null) {
            stmt.bindString(4, collectionDrawType);
        }

        String collectionRadius = entity.getCollectionRadius();
        if (collectionRadius != null) {
            stmt.bindString(5, collectionRadius);
        }

        String collectionShowType = entity.getCollectionShowType();
        if (collectionShowType != null) {
            stmt.bindString(6, collectionShowType);
        }

        Long collectionTimeStamp = entity.getCollectionTimeStamp();
        if (collectionTimeStamp != null) {
            stmt.bindLong(7, collectionTimeStamp);
        }

        String collectionColor = entity.getCollectionColor();
        if (collectionColor != null) {
            stmt.bindString(8, collectionColor);
        }

        String collectionTrans = entity.getCollectionTrans();
        if (collectionTrans != null) {
            stmt.bindString(9, collectionTrans);
        }
    }

    @Override
    protected void attachEntity(CollectionData entity) {
        // Runs the base hook first, then gives the entity the session so it can reach other DAOs
        // for its relations.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the start of this entity's column block; a NULL maps to null rather than
        // to 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CollectionData readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its ordinal, so with offset 4 the key comes from
        // column 4 and collectionTrans from column 12; the isNull checks keep NULL columns as null
        // fields.
        CollectionData entity = new CollectionData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // collectionDataId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // collectionUserName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // collectionName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // collectionDrawType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // collectionRadius
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // collectionShowType
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // collectionTimeStamp
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // collectionColor
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // collectionTrans
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CollectionData entity, int offset) {
        // Same column mapping as the constructor form, but overwrites an existing instance in
        // place.
        entity.setCollectionDataId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCollectionUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCollectionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCollectionDrawType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCollectionRadius(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCollectionShowType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCollectionTimeStamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCollectionColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCollectionTrans(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(CollectionData entity, long rowId) {
        // The row id returned by the insert becomes the entity's key; for an INTEGER PRIMARY KEY
        // table the two are the same value.
        entity.setCollectionDataId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(CollectionData entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getCollectionDataId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO run update() on these entities.
        return true;
    }

}
