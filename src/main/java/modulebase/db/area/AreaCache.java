/*
 * Facade over ProvinceCache, CityCache and DistrictCache that stores a nested province, city and
 * district list and reads it back from the local database. saveAll rebuilds all three tables from
 * one input list and then sets a saved flag in CacheUtil. needsInit checks that flag together with
 * the province count, so callers can decide whether the list must be fetched and saved again. The
 * lookup methods pass straight through to the per-level caches, except that an empty id returns a
 * fresh empty list without running a query.
 */
package modulebase.db.area;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.address.CityEntity;
import modulebase.db.address.DistrictEntity;
import modulebase.db.address.Province;
import modulebase.net.res.area.ProvinceRes;
import modulebase.util.other.CacheUtil;

public class AreaCache {

    /**
     * Each save clears its own table first. A null or empty list therefore leaves all three tables
     * empty but still sets the flag, and needsInit keeps returning true because no province rows
     * exist.
     */
    public static void saveAll(List<ProvinceRes> list) {
        ProvinceCache.saveProvinces(list);
        CityCache.saveCities(list);
        DistrictCache.saveDistricts(list);
        // marks the area data as stored
        CacheUtil.put(CacheUtil.AREA_SAVED, "1");
    }

    public static int provinceCount() {
        return ProvinceCache.countProvinces();
    }

    public static boolean needsInit() {
        return provinceCount() == 0 || !"1".equals(CacheUtil.get(CacheUtil.AREA_SAVED));
    }

    public static List<Province> getProvinces() {
        return ProvinceCache.queryAllProvinces();
    }

    public static Province findProvince(String provinceName) {
        return ProvinceCache.queryProvince(provinceName);
    }

    public static List<CityEntity> findCities(String provinceId) {
        // An empty or null provinceId yields a new empty list and never reaches the database.
        return TextUtils.isEmpty(provinceId) ? new ArrayList<>() : CityCache.queryCitiesByProvince(provinceId);
    }

    public static List<CityEntity> getAllCities() {
        return CityCache.queryAllCities();
    }

    public static List<CityEntity> searchCitiesByPinyin(String pinyin) {
        return CityCache.queryCitiesByPinyin(pinyin);
    }

    public static List<CityEntity> searchCitiesByName(String name) {
        return CityCache.queryCitiesByName(name);
    }

    public static CityEntity findCity(String provinceId, String cityName) {
        return CityCache.queryCity(provinceId, cityName);
    }

    public static int getCityIndex(String cityGroupPy) {
        return CityCache.queryCityIndex(cityGroupPy);
    }

    public static List<DistrictEntity> getDistricts(String cityId) {
        // As in findCities, an empty cityId returns an empty list without a query.
        return TextUtils.isEmpty(cityId) ? new ArrayList<>() : DistrictCache.queryDistrictsByCity(cityId);
    }

    public static DistrictEntity findDistrict(String cityId, String districtName) {
        return DistrictCache.queryDistrict(cityId, districtName);
    }

    public static DistrictEntity findDistrictInCity(String cityName, String districtName) {
        return DistrictCache.queryDistrictByNames(cityName, districtName);
    }
}
