/*
 * Builds the three area DAOs for one session, each from its own copy of the master's config with
 * an identity scope of the requested type. It registers each DAO under its entity class so that
 * generic session calls such as insert or load reach the right table, and it exposes each DAO
 * through a getter.
 */
package modulebase.db.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import modulebase.db.address.CityEntity;
import modulebase.db.address.DistrictEntity;
import modulebase.db.address.Province;

/**
 * Holds the DAOs of one session.
 */
public class DaoSession extends AbstractDaoSession {

    private final TableProvincesDao tableProvincesDao;
    private final TableCitysDao tableCitysDao;
    private final TableDistrictsDao tableDistrictsDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so that this session's identity scope is not shared with the
        // master's config or with other sessions.
        DaoConfig provincesConfig = daoConfigMap.get(TableProvincesDao.class).clone();
        provincesConfig.initIdentityScope(type);
        DaoConfig citysConfig = daoConfigMap.get(TableCitysDao.class).clone();
        citysConfig.initIdentityScope(type);
        DaoConfig districtsConfig = daoConfigMap.get(TableDistrictsDao.class).clone();
        districtsConfig.initIdentityScope(type);
        tableProvincesDao = new TableProvincesDao(provincesConfig, this);
        tableCitysDao = new TableCitysDao(citysConfig, this);
        tableDistrictsDao = new TableDistrictsDao(districtsConfig, this);
        // This maps the entity class to its DAO; a class left unregistered here could not be
        // handled by the generic session calls.
        registerDao(Province.class, tableProvincesDao);
        registerDao(CityEntity.class, tableCitysDao);
        registerDao(DistrictEntity.class, tableDistrictsDao);
    }

    public TableProvincesDao getTableProvincesDao() {
        return tableProvincesDao;
    }

    public TableCitysDao getTableCitysDao() {
        return tableCitysDao;
    }

    public TableDistrictsDao getTableDistrictsDao() {
        return tableDistrictsDao;
    }
}
