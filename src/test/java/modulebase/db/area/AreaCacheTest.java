/*
 * Exercises AreaCache with a four-province tree built by small factory helpers. After saveAll, it
 * checks the province count and the flattened city list. It also checks lookups by pinyin prefix,
 * by name, by first letter, by province and city id, and by district. Finally it saves an empty
 * list and expects the tables empty and needsInit true again. The tree covers several shapes: a
 * municipality whose children are districts, a province with a city that has districts, a
 * one-child region and an autonomous region.
 */
package modulebase.db.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modulebase.db.address.CityEntity;
import modulebase.net.res.area.CityRes;
import modulebase.net.res.area.ProvinceRes;
import modulebase.net.res.area.SubSysArea;

/**
 * The area tree from the server, flattened into greenDAO tables and queried by the city picker.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaCacheTest {

    @Test
    public void savedTreeAnswersTheCityQueries() {
        // The database starts empty in each Robolectric run, so a first load is needed.
        assertTrue(AreaCache.needsInit());
        AreaCache.saveAll(areas());
        assertFalse(AreaCache.needsInit());
        // One row is kept for each of the four provinces in areas().
        assertEquals(4, AreaCache.provinceCount());

        // pinyin order; the districts of a municipality (type 2) are left out
        assertEquals(Arrays.asList("保定市", "北京市", "呼和浩特市", "石家庄市", "香港"),
                names(AreaCache.getAllCities()));
        // Prefix B matches both cities whose pinyin starts with B, in list order; the longer
        // prefix BEIJ narrows the match to one.
        assertEquals(Arrays.asList("保定市", "北京市"), names(AreaCache.searchCitiesByPinyin("B")));
        assertEquals(Arrays.asList("北京市"), names(AreaCache.searchCitiesByPinyin("BEIJ")));
        assertEquals(Arrays.asList("石家庄市"), names(AreaCache.searchCitiesByName("石")));
        // B maps to row 0; H maps to row 2, because the listed rows run 保定市, 北京市, 呼和浩特市, and the
        // municipality's districts are not counted.
        assertEquals(0, AreaCache.getCityIndex("B"));
        // the letter jumps to the listed row, the unlisted districts not counted
        assertEquals(2, AreaCache.getCityIndex("H"));
        // No listed city starts with Z, so the index is -1.
        assertEquals(-1, AreaCache.getCityIndex("Z"));

        // the cities of a province leave out the province's own row
        assertEquals(Arrays.asList("保定市", "石家庄市"), names(AreaCache.findCities("130000")));
        // For the municipality, its districts were saved as its cities, so findCities returns them
        // although getAllCities leaves them out.
        assertEquals(Arrays.asList("东城区", "西城区"), names(AreaCache.findCities("110000")));
        // An empty province id matches no province, so the result is empty rather than every city.
        assertEquals(0, AreaCache.findCities("").size());
        assertEquals("130600", AreaCache.findCity("130000", "保定市").cityId);
        // The city name must belong to the given province; 北京市 is not under 130000, so the result
        // is null.
        assertNull(AreaCache.findCity("130000", "北京市"));

        // Districts are looked up by city id; 130100 has the two districts given in areas().
        assertEquals(2, AreaCache.getDistricts("130100").size());
        assertEquals("130104", AreaCache.findDistrict("130100", "桥西区").districtId);
        assertEquals("130102", AreaCache.findDistrictInCity("石家庄市", "长安区").districtId);
        // The % in the argument acts as a wildcard, so 河北% matches the full province name.
        assertEquals("河北省", AreaCache.findProvince("河北%").name);

        // an empty answer clears the tables, and the flag alone does not hold off a reload
        AreaCache.saveAll(new ArrayList<ProvinceRes>());
        // Saving an empty list removes every stored row.
        assertEquals(0, AreaCache.getAllCities().size());
        // needsInit turns true again once the tables are empty, even though a save has run.
        assertTrue(AreaCache.needsInit());
    }

    /**
     * Reduces the entities to their names, so order and membership can be compared as lists.
     */
    private static List<String> names(List<CityEntity> cities) {
        List<String> names = new ArrayList<String>();
        for (CityEntity city : cities) {
            names.add(city.cityName);
        }
        return names;
    }

    private static List<ProvinceRes> areas() {
        CityRes shijiazhuang = city("130100", "石家庄市", district("130102", "长安区"), district("130104", "桥西区"));
        // The first Hebei city is built separately so it can carry two districts; every other city
        // has none.
        return Arrays.asList(
                province("110000", "北京市", city("110101", "东城区"), city("110102", "西城区")),
                province("130000", "河北省", shijiazhuang, city("130600", "保定市")),
                province("810000", "香港", city("810001", "中西区")),
                province("150000", "内蒙古自治区", city("150100", "呼和浩特市")));
    }

    /**
     * Copies the varargs into an ArrayList so each node gets a modifiable child list; city() does
     * the same.
     */
    private static ProvinceRes province(String id, String name, CityRes... cities) {
        ProvinceRes res = new ProvinceRes();
        res.id = id;
        res.areaName = name;
        res.subSysArea = new ArrayList<CityRes>(Arrays.asList(cities));
        return res;
    }

    private static CityRes city(String id, String name, SubSysArea... districts) {
        CityRes res = new CityRes();
        res.id = id;
        res.areaName = name;
        res.subSysArea = new ArrayList<SubSysArea>(Arrays.asList(districts));
        return res;
    }

    private static SubSysArea district(String id, String name) {
        SubSysArea res = new SubSysArea();
        res.id = id;
        res.areaName = name;
        return res;
    }
}
