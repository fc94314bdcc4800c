package modulebase.net.res.area;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * A city of the area tree, with its districts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityRes implements Serializable {

    public String id;
    public String areaName;
    public List<SubSysArea> subSysArea;
}
