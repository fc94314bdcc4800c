/*
 * Flattens the districts of every city in the nested province response into one table and answers
 * district lookups by city id or by city and district names. saveDistricts clears the table and
 * walks the province, city and district lists in order. It copies the parent ids and names onto
 * each row, so lookups need no join, and inserts all rows in one transaction. No province id is
 * treated specially here, so districts are stored even under provinces for which CityCache keeps
 * only a province-level row.
 */
package modulebase.db.area;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.BaseDb;
import modulebase.db.address.DistrictEntity;
import modulebase.db.dao.TableDistrictsDao;
import modulebase.net.res.area.CityRes;
import modulebase.net.res.area.ProvinceRes;
import modulebase.net.res.area.SubSysArea;
import modulebase.util.data.PinyinUtils;

import org.greenrobot.greendao.query.QueryBuilder;

class DistrictCache extends BaseDb {

    /**
     * Created on first use by getDistrictDao and shared by all methods here.
     */
    private static TableDistrictsDao districtDao;

    private static TableDistrictsDao getDistrictDao() {
        if (districtDao == null) {
            districtDao = getDbManager().getDaoSession().getTableDistrictsDao();
        }
        return districtDao;
    }

    public static void saveDistricts(List<ProvinceRes> list) {
        // Clearing comes before the empty-input check, so null or empty input leaves the table
        // empty.
        clearDistricts();
        if (list == null || list.size() == 0) {
            return;
        }
        List<DistrictEntity> districtList = new ArrayList<>();
        for (int provinceIndex = 0; provinceIndex < list.size(); provinceIndex++) {
            ProvinceRes provinceRes = list.get(provinceIndex);
            List<CityRes> citysRes = provinceRes.subSysArea;
            // A province or city with a null or empty sub-list adds no rows, and the walk moves on
            // to the next one.
            if (citysRes == null || citysRes.size() == 0) {
                continue;
            }
            for (int cityIndex = 0; cityIndex < citysRes.size(); cityIndex++) {
                CityRes cityRes = citysRes.get(cityIndex);
                List<SubSysArea> districtsRes = cityRes.subSysArea;
                if (districtsRes == null || districtsRes.size() == 0) {
                    continue;
                }
                for (int districtIndex = 0; districtIndex < districtsRes.size(); districtIndex++) {
                    SubSysArea district = districtsRes.get(districtIndex);
                    DistrictEntity districtEntity = new DistrictEntity();
                    districtEntity.provinceId = provinceRes.id;
                    districtEntity.provinceName = provinceRes.areaName;
                    districtEntity.cityId = cityRes.id;
                    districtEntity.cityName = cityRes.areaName;
                    districtEntity.districtId = district.id;
                    districtEntity.districtName = district.areaName;
                    // index is the position within this city's list and restarts at 0 for each
                    // city: a city with districts A, B and C gives 0, 1 and 2.
                    districtEntity.index = districtIndex;
                    String districtPy = PinyinUtils.toPinyin(districtEntity.districtName, true);
                    districtEntity.districtNamePy = districtPy;
                    // districtGroupPy is the first pinyin character and stays at its default when
                    // the pinyin is empty.
                    if (!TextUtils.isEmpty(districtPy)) {
                        districtEntity.districtGroupPy = "" + districtPy.charAt(0);
                    }
                    districtList.add(districtEntity);
                }
            }
        }

        getDistrictDao().insertInTx(districtList);
    }

    public static List<DistrictEntity> queryDistrictsByCity(String cityId) {
        QueryBuilder<DistrictEntity> queryBuilder = getDistrictDao().queryBuilder();
        queryBuilder.where(TableDistrictsDao.Properties.CityId.eq(cityId));
        return queryBuilder.list();
    }

    public static DistrictEntity queryDistrict(String cityId, String districtName) {
        QueryBuilder<DistrictEntity> queryBuilder = getDistrictDao().queryBuilder();
        // The conditions are ANDed, and like with no wildcard matches the whole district name. The
        // first match is returned, or null.
        queryBuilder.where(TableDistrictsDao.Properties.CityId.eq(cityId),
                TableDistrictsDao.Properties.DistrictName.like(districtName));
        List<DistrictEntity> list = queryBuilder.list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static DistrictEntity queryDistrictByNames(String cityName, String districtName) {
        QueryBuilder<DistrictEntity> queryBuilder = getDistrictDao().queryBuilder();
        // This matches by exact names rather than ids, so districts in two cities that share a
        // name can both match; only the first row found is returned.
        queryBuilder.where(TableDistrictsDao.Properties.CityName.eq(cityName),
                TableDistrictsDao.Properties.DistrictName.eq(districtName));
        List<DistrictEntity> list = queryBuilder.list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static void clearDistricts() {
        getDistrictDao().deleteAll();
    }
}
