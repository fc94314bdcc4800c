/*
 * Stores the province level of the area response and reads provinces back by name or as a full
 * list. saveProvinces replaces the table with one row per input province. Each row keeps its input
 * position in index, a pinyin form of the name, and that pinyin's first letter as the group key.
 */
package modulebase.db.area;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.BaseDb;
import modulebase.db.address.Province;
import modulebase.db.dao.TableProvincesDao;
import modulebase.net.res.area.ProvinceRes;
import modulebase.util.data.PinyinUtils;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 省份
 */
class ProvinceCache extends BaseDb {

    /**
     * Created on first use and shared by all methods here.
     */
    private static TableProvincesDao provinceDao;

    private static TableProvincesDao getProvinceDao() {
        if (provinceDao == null) {
            provinceDao = getDbManager().getDaoSession().getTableProvincesDao();
        }
        return provinceDao;
    }

    public static void saveProvinces(List<ProvinceRes> list) {
        // Clearing comes before the empty check, so null or empty input leaves the table empty and
        // countProvinces returns 0.
        clearProvinces();
        if (list == null || list.size() == 0) {
            return;
        }
        List<Province> provinceList = new ArrayList<>();
        for (int position = 0; position < list.size(); position++) {
            ProvinceRes provinceRes = list.get(position);
            Province province = new Province();
            province.provinceId = provinceRes.id;
            province.name = provinceRes.areaName;
            province.index = position;
            String namePinyin = PinyinUtils.toPinyin(province.name, true);
            province.namePy = namePinyin;
            if (!TextUtils.isEmpty(namePinyin)) {
                // groupPy stays at its default when the pinyin is empty.
                province.groupPy = "" + namePinyin.charAt(0);
            }
            provinceList.add(province);
        }
        getProvinceDao().insertInTx(provinceList);
    }


    public static int countProvinces() {
        // Counts by loading every province row and taking the list size.
        return getProvinceDao().queryBuilder().list().size();
    }

    public static List<Province> queryAllProvinces() {
        return getProvinceDao().queryBuilder().list();
    }

    public static Province queryProvince(String name) {
        QueryBuilder<Province> queryBuilder = getProvinceDao().queryBuilder();
        // like with no wildcard matches the whole name, but any % or _ in name act as wildcards.
        // The first match is returned, or null.
        queryBuilder.where(TableProvincesDao.Properties.Name.like(name));
        List<Province> list = queryBuilder.list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static void clearProvinces() {
        getProvinceDao().deleteAll();
    }
}
