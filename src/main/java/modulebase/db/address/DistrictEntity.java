package modulebase.db.address;

import java.io.Serializable;

/**
 * A district with the names and ids of its city and province.
 */
public class DistrictEntity implements Serializable {

    public Long id;
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String districtId;
    public String districtName;
    public String districtNamePy;
    public String districtGroupPy;
    public int index;
}
