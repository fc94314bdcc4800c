package modulebase.db.address;

import java.io.Serializable;

/**
 * A city row: a province itself (type 1) or one of its cities. Cities order by their pinyin.
 */
public class CityEntity implements Serializable, Comparable<CityEntity> {

    public Long id;
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String cityNamePy;
    public String cityGroupPy;
    public int type;
    public int indexInProvince;
    public int index;

    @Override
    public int compareTo(CityEntity other) {
        String py = cityNamePy == null ? "" : cityNamePy;
        String otherPy = other.cityNamePy == null ? "" : other.cityNamePy;
        return py.compareTo(otherPy);
    }
}
