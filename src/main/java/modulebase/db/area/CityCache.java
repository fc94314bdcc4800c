/*
 * Builds the city table from the nested province response and serves the city lists and lookups
 * read from it. saveCities turns each province into rows tagged with a type: ordinary cities, a
 * single province-level row for some listed province ids, and the cities under other listed ids.
 * It then numbers the rows and inserts them in one transaction. The list and search queries filter
 * on types 0, 1, 3 and 4, while the per-province lookups drop type 1, so the two kinds of query
 * see different rows for the specially listed provinces.
 */
package modulebase.db.area;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.BaseDb;
import modulebase.db.address.CityEntity;
import modulebase.db.dao.TableCitysDao;
import modulebase.net.res.area.CityRes;
import modulebase.net.res.area.ProvinceRes;
import modulebase.util.data.ListBatcher;
import modulebase.util.data.PinyinUtils;
import modulebase.util.other.LogUtil;

import org.greenrobot.greendao.query.QueryBuilder;

class CityCache extends BaseDb {

    /**
     * Created on first use by getCityDao and shared by every method here.
     */
    private static TableCitysDao cityDao;

    private static TableCitysDao getCityDao() {
        if (cityDao == null) {
            cityDao = getDbManager().getDaoSession().getTableCitysDao();
        }
        return cityDao;
    }

    public static void saveCities(List<ProvinceRes> list) {
        // The table is cleared before the empty-input check, so saving null or an empty list
        // leaves no cities.
        clearCities();
        List<String> specialCitys = new ArrayList<>();
        specialCitys.add("110000");
        specialCitys.add("310000");
        specialCitys.add("120000");
        specialCitys.add("500000");
        List<String> specialAreas = new ArrayList<>();
        specialAreas.add("150000");
        specialAreas.add("650000");
        specialAreas.add("640000");
        specialAreas.add("450000");
        specialAreas.add("540000");
        List<String> specialCountryAreas = new ArrayList<>();
        specialCountryAreas.add("810000");
        specialCountryAreas.add("820000");

        if (list == null || list.size() == 0) {
            return;
        }
        List<CityEntity> cityList = new ArrayList<>();
        for (int position = 0; position < list.size(); position++) {
            ProvinceRes provinceRes = list.get(position);
            String provinceId = provinceRes.id;
            // Provinces in specialCountryAreas become one type 1 row that uses the province's own
            // id and name. The continue skips their sub-areas, so queryCitiesByProvince finds
            // nothing for them.
            if (specialCountryAreas.contains(provinceId)) {
                CityEntity city = buildCity(provinceRes, provinceRes.id, provinceRes.areaName);
                city.type = 1;
                cityList.add(city);
                continue;
            }
            boolean isSpecialCity = specialCitys.contains(provinceId);
            // Provinces in specialCitys also get a type 1 row, but their sub-areas are still
            // stored below as type 2. For such a province with three sub-areas, the listing
            // queries see only the province row, and queryCitiesByProvince sees only the three
            // type 2 rows.
            if (isSpecialCity) {
                CityEntity city = buildCity(provinceRes, provinceRes.id, provinceRes.areaName);
                city.type = 1;
                cityList.add(city);
            }
            List<CityRes> citysRes = provinceRes.subSysArea;
            if (citysRes == null || citysRes.size() == 0) {
                continue;
            }
            // Sub-areas of provinces in specialAreas get type 3, which the listing queries still
            // include. The two id lists share no value, so a type 2 is never overwritten here.
            boolean isSpecialArea = specialAreas.contains(provinceId);
            for (int cityIndex = 0; cityIndex < citysRes.size(); cityIndex++) {
                CityRes cityRes = citysRes.get(cityIndex);
                CityEntity city = buildCity(provinceRes, cityRes.id, cityRes.areaName);
                // This value is replaced by the renumbering pass below.
                city.indexInProvince = cityIndex;
                city.type = 0;
                if (isSpecialCity) {
                    city.type = 2;
                }
                if (isSpecialArea) {
                    city.type = 3;
                }
                cityList.add(city);
            }
        }

        new ListBatcher<CityEntity>().process(cityList);

        // Numbering uses the order of cityList after processing. indexInProvince restarts at 0
        // whenever provinceId differs from the previous row: provinces A, A, B give 0, 1, 0. Rows
        // other than type 2 get their position among the rows that queryAllCities lists.
        String primaryKey = "";
        int indexInprovince = -1;
        int listedIndex = 0;
        for (int i = 0; i < cityList.size(); ++i) {
            CityEntity city = cityList.get(i);
            String provinceId = city.provinceId;
            if (!provinceId.equals(primaryKey)) {
                primaryKey = provinceId;
                indexInprovince = 0;
            }
            city.indexInProvince = indexInprovince;
            indexInprovince++;
            // For row types 1, 2, 2, 0 in that order, index becomes 0 for the first row and 1 for
            // the last; the two type 2 rows are not assigned one.
            if (city.type != 2) {
                city.index = listedIndex;
                listedIndex++;
            }
        }
        getCityDao().insertInTx(cityList);
    }

    private static CityEntity buildCity(ProvinceRes provinceRes, String cityId, String cityName) {
        CityEntity city = new CityEntity();
        city.provinceId = provinceRes.id;
        city.provinceName = provinceRes.areaName;
        city.cityId = cityId;
        city.cityName = cityName;
        // The pinyin feeds the prefix search. cityGroupPy holds its first character and stays at
        // its default when the pinyin is empty.
        String namePinyin = PinyinUtils.toPinyin(cityName, true);
        city.cityNamePy = namePinyin;
        if (!TextUtils.isEmpty(namePinyin)) {
            city.cityGroupPy = "" + namePinyin.charAt(0);
        }
        return city;
    }

    public static List<CityEntity> queryAllCities() {
        QueryBuilder<CityEntity> queryBuilder = getCityDao().queryBuilder();

        // Type 2 rows are excluded, so the positions in this list line up with the numbering
        // stored in index.
        Integer[] types = {0, 1, 3, 4};
        queryBuilder.where(TableCitysDao.Properties.Type.in(types));
        return queryBuilder.list();
    }

    public static List<CityEntity> queryCitiesByPinyin(String text) {
        LogUtil.log("搜索拼音", text);
        QueryBuilder<CityEntity> queryBuilder = getCityDao().queryBuilder();
        Integer[] types = {0, 1, 3, 4};
        // like with a trailing % is a prefix match on the stored pinyin, restricted to the same
        // listed types as queryAllCities.
        queryBuilder.where(queryBuilder.and(
                TableCitysDao.Properties.Type.in(types),
                TableCitysDao.Properties.CityNamePy.like(text + "%")
        ));
        return queryBuilder.list();
    }

    public static List<CityEntity> queryCitiesByName(String text) {
        LogUtil.log("搜索名称", text);
        QueryBuilder<CityEntity> queryBuilder = getCityDao().queryBuilder();
        Integer[] types = {0, 1, 3, 4};
        // Same prefix match as the pinyin search, applied to the city name.
        queryBuilder.where(queryBuilder.and(
                TableCitysDao.Properties.Type.in(types),
                TableCitysDao.Properties.CityName.like(text + "%")
        ));
        return queryBuilder.list();
    }

    /**
     * Returns the index of the first listed row whose group letter matches, or -1 when none does.
     */
    public static int queryCityIndex(String cityGroupPy) {
        QueryBuilder<CityEntity> queryBuilder = getCityDao().queryBuilder();
        Integer[] types = {0, 1, 3, 4};
        // Several where conditions passed together are combined with AND.
        queryBuilder.where(TableCitysDao.Properties.CityGroupPy.eq(cityGroupPy),
                TableCitysDao.Properties.Type.in(types));
        List<CityEntity> cityList = queryBuilder.list();
        if (cityList != null && cityList.size() > 0) {
            CityEntity city = cityList.get(0);
            return city.index;
        }
        return -1;
    }

    public static CityEntity queryCity(String provinceId, String cityName) {
        QueryBuilder<CityEntity> queryBuilder = getCityDao().queryBuilder();
        // Type 1 province-level rows are excluded. like with no wildcard matches the whole name,
        // though any % or _ inside cityName act as wildcards. Only the first match is returned, or
        // null.
        queryBuilder.where(TableCitysDao.Properties.ProvinceId.eq(provinceId),
                TableCitysDao.Properties.Type.notEq(1),
                TableCitysDao.Properties.CityName.like(cityName));
        List<CityEntity> citysList = queryBuilder.list();
        return citysList != null && citysList.size() > 0 ? citysList.get(0) : null;
    }

    public static List<CityEntity> queryCitiesByProvince(String provinceId) {
        QueryBuilder<CityEntity> queryBuilder = getCityDao().queryBuilder();
        // Leaving out type 1 means a specialCountryAreas province yields an empty list, while a
        // specialCitys province yields its type 2 rows.
        queryBuilder.where(TableCitysDao.Properties.Type.notEq(1),
                TableCitysDao.Properties.ProvinceId.eq(provinceId));

        return queryBuilder.list();
    }

    public static void clearCities() {
        getCityDao().deleteAll();
    }
}
