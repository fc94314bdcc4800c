/*
 * Maps DistrictEntity objects to TABLE_DISTRICTS rows, with each district carrying the ids and
 * names of its city and province. It creates and drops the table, binds an entity to an insert or
 * update statement, and fills an entity from a cursor. All three use the Properties ordinals for
 * column positions: bind index = ordinal + 1, and cursor column = offset + ordinal. For example,
 * districtGroupPy has ordinal 8, binds at 9 and is read at offset + 8. Adding a column means
 * changing the CREATE text, both methods and the ordinals together.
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

import modulebase.db.address.DistrictEntity;

/**
 * DAO for table "TABLE_DISTRICTS".
 */
public class TableDistrictsDao extends AbstractDao<DistrictEntity, Long> {

    /**
     * The name used by the CREATE and DROP statements.
     */
    public static final String TABLENAME = "TABLE_DISTRICTS";

    /**
     * Properties of entity DistrictEntity.
     */
    public static class Properties {
        /**
         * Id, ordinal 0, is the only primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProvinceId = new Property(1, String.class, "provinceId", false, "PROVINCE_ID");
        public final static Property ProvinceName = new Property(2, String.class, "provinceName", false, "PROVINCE_NAME");
        public final static Property CityId = new Property(3, String.class, "cityId", false, "CITY_ID");
        public final static Property CityName = new Property(4, String.class, "cityName", false, "CITY_NAME");
        public final static Property DistrictId = new Property(5, String.class, "districtId", false, "DISTRICT_ID");
        public final static Property DistrictName = new Property(6, String.class, "districtName", false, "DISTRICT_NAME");
        public final static Property DistrictNamePy = new Property(7, String.class, "districtNamePy", false, "DISTRICT_NAME_PY");
        public final static Property DistrictGroupPy = new Property(8, String.class, "districtGroupPy", false, "DISTRICT_GROUP_PY");
        /**
         * The only int field, stored NOT NULL, so an unset index is kept as 0.
         */
        public final static Property Index = new Property(9, int.class, "index", false, "INDEX");
    }

    public TableDistrictsDao(DaoConfig config) {
        super(config);
    }

    public TableDistrictsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets a repeated create pass on a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "INDEX" has to be quoted because INDEX is an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_DISTRICTS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"PROVINCE_ID\" TEXT," +
                "\"PROVINCE_NAME\" TEXT," +
                "\"CITY_ID\" TEXT," +
                "\"CITY_NAME\" TEXT," +
                "\"DISTRICT_ID\" TEXT," +
                "\"DISTRICT_NAME\" TEXT," +
                "\"DISTRICT_NAME_PY\" TEXT," +
                "\"DISTRICT_GROUP_PY\" TEXT," +
                "\"INDEX\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_DISTRICTS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DistrictEntity entity) {
        // Clearing the earlier bindings lets each null text field reach the row as NULL.
        stmt.clearBindings();
        // Leaving a null id unbound lets SQLite generate the row id on insert.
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
        if (entity.districtId != null) {
            stmt.bindString(6, entity.districtId);
        }
        if (entity.districtName != null) {
            stmt.bindString(7, entity.districtName);
        }
        if (entity.districtNamePy != null) {
            stmt.bindString(8, entity.districtNamePy);
        }
        if (entity.districtGroupPy != null) {
            stmt.bindString(9, entity.districtGroupPy);
        }
        // index is a primitive, so it is bound without a null check.
        stmt.bindLong(10, entity.index);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DistrictEntity entity) {
        // the same bindings through greenDAO's wrapper of the statement
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at the start of this entity's block, keeping NULL as null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DistrictEntity readEntity(Cursor cursor, int offset) {
        DistrictEntity entity = new DistrictEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DistrictEntity entity, int offset) {
        // Each text column is checked for NULL first, so a NULL column gives a null field.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.provinceId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.provinceName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.cityId = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.cityName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.districtId = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.districtName = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.districtNamePy = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.districtGroupPy = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        // The NOT NULL index column is read with getInt and no null check.
        entity.index = cursor.getInt(offset + 9);
    }

    @Override
    protected final Long updateKeyAfterInsert(DistrictEntity entity, long rowId) {
        // Copies the id SQLite generated into the entity, so a later update or delete of the same
        // object finds its row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(DistrictEntity entity) {
        // A null entity gives a null key.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(DistrictEntity entity) {
        // An entity with no id has not been inserted or loaded yet.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Update calls are permitted for this table.
        return true;
    }
}
