/*
 * Maps CityEntity objects to TABLE_CITYS rows. It creates and drops the table, binds fields to
 * insert and update statements, and reads rows back from a cursor. Positions come from the
 * Properties ordinals: a statement binds ordinal + 1, and a cursor reads offset + ordinal. The
 * CREATE statement, bindValues and readEntity therefore have to change together. The _id key is
 * generated by SQLite and copied into the entity after an insert.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import modulebase.db.address.CityEntity;

/**
 * DAO for table "TABLE_CITYS".
 */
public class TableCitysDao extends AbstractDao<CityEntity, Long> {

    /**
     * The table name shared by the CREATE and DROP statements.
     */
    public static final String TABLENAME = "TABLE_CITYS";

    /**
     * Properties of entity CityEntity.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 fix the column positions, and only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProvinceId = new Property(1, String.class, "provinceId", false, "PROVINCE_ID");
        public final static Property ProvinceName = new Property(2, String.class, "provinceName", false, "PROVINCE_NAME");
        public final static Property CityId = new Property(3, String.class, "cityId", false, "CITY_ID");
        public final static Property CityName = new Property(4, String.class, "cityName", false, "CITY_NAME");
        public final static Property CityNamePy = new Property(5, String.class, "cityNamePy", false, "CITY_NAME_PY");
        public final static Property CityGroupPy = new Property(6, String.class, "cityGroupPy", false, "CITY_GROUP_PY");
        /**
         * The three int fields are primitive and stored NOT NULL, so an entity left unset stores
         * 0.
         */
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property IndexInProvince = new Property(8, int.class, "indexInProvince", false, "INDEX_IN_PROVINCE");
        public final static Property Index = new Property(9, int.class, "index", false, "INDEX");
    }

    public TableCitysDao(DaoConfig config) {
        super(config);
    }

    public TableCitysDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Turns the statement into a no-op when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The INDEX column is quoted because INDEX is an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_CITYS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"PROVINCE_ID\" TEXT," +
                "\"PROVINCE_NAME\" TEXT," +
                "\"CITY_ID\" TEXT," +
                "\"CITY_NAME\" TEXT," +
                "\"CITY_NAME_PY\" TEXT," +
                "\"CITY_GROUP_PY\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"INDEX_IN_PROVINCE\" INTEGER NOT NULL," +
                "\"INDEX\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_CITYS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityEntity entity) {
        // Clearing first makes a null field bind as NULL and not keep the previous entity's value.
        stmt.clearBindings();
        // A null id stays NULL on insert, so SQLite assigns the next row id.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.provinceId != null) {
            stmt.bindString(2, entity.provinceId);
        }
        if (entity.provinceName != null) {
            stmt.bindString(3, entity.provinceName);
        }
        if (entity.cityId != null) {
            stmt.bindString(4, entity.cityId);
        }
        if (entity.cityName != null) {
            stmt.bindString(5, entity.cityName);
        }
        if (entity.cityNamePy != null) {
            stmt.bindString(6, entity.cityNamePy);
        }
        if (entity.cityGroupPy != null) {
            stmt.bindString(7, entity.cityGroupPy);
        }
        // The primitive fields are bound unconditionally.
        stmt.bindLong(8, entity.type);
        stmt.bindLong(9, entity.indexInProvince);
        stmt.bindLong(10, entity.index);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityEntity entity) {
        // the same bindings through greenDAO's wrapper of the statement
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CityEntity readEntity(Cursor cursor, int offset) {
        CityEntity entity = new CityEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityEntity entity, int offset) {
        // offset lets this read a cursor where the entity's columns start at a later column; for
        // example, with offset 3, cityName is read from column 7.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.provinceId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.provinceName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.cityId = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.cityName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.cityNamePy = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.cityGroupPy = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // The int columns are NOT NULL, so they are read directly with no null check.
        entity.type = cursor.getInt(offset + 7);
        entity.indexInProvince = cursor.getInt(offset + 8);
        entity.index = cursor.getInt(offset + 9);
    }

    @Override
    protected final Long updateKeyAfterInsert(CityEntity entity, long rowId) {
        // For example, inserting an entity with a null id that gets row 12 sets entity.id to 12
        // and returns 12.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(CityEntity entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(CityEntity entity) {
        // Reports whether the entity already has a row id.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on loaded entities.
        return true;
    }
}
