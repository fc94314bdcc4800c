/*
 * A province row: its id, its name with its pinyin forms, and a sort index.
 */
package modulebase.db.address;

import java.io.Serializable;

/**
 * A province.
 */
public class Province implements Serializable {

    public Long id;
    public String provinceId;
    public String name;
    public String namePy;
    public String groupPy;
    public int index;
}
