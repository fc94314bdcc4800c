package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import modulebase.db.address.Province;

/**
 * DAO for table "TABLE_PROVINCES".
 */
public class TableProvincesDao extends AbstractDao<Province, Long> {

    public static final String TABLENAME = "TABLE_PROVINCES";

    /**
     * Properties of entity Province.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProvinceId = new Property(1, String.class, "provinceId", false, "PROVINCE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property NamePy = new Property(3, String.class, "namePy", false, "NAME_PY");
        public final static Property GroupPy = new Property(4, String.class, "groupPy", false, "GROUP_PY");
        public final static Property Index = new Property(5, int.class, "index", false, "INDEX");
    }

    public TableProvincesDao(DaoConfig config) {
        super(config);
    }

    public TableProvincesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_PROVINCES\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"PROVINCE_ID\" TEXT," +
                "\"NAME\" TEXT," +
                "\"NAME_PY\" TEXT," +
                "\"GROUP_PY\" TEXT," +
                "\"INDEX\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_PROVINCES\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Province entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.provinceId != null) {
            stmt.bindString(2, entity.provinceId);
        }
        if (entity.name != null) {
            stmt.bindString(3, entity.name);
        }
        if (entity.namePy != null) {
            stmt.bindString(4, entity.namePy);
        }
        if (entity.groupPy != null) {
            stmt.bindString(5, entity.groupPy);
        }
        stmt.bindLong(6, entity.index);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Province entity) {
        // the same bindings through greenDAO's wrapper of the statement
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Province readEntity(Cursor cursor, int offset) {
        Province entity = new Province();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Province entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.provinceId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.namePy = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.groupPy = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.index = cursor.getInt(offset + 5);
    }

    @Override
    protected final Long updateKeyAfterInsert(Province entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Province entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Province entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
