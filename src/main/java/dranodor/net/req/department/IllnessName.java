package dranodor.net.req.department;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 疾病: one illness of a department.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IllnessName implements Serializable {
    public String illnessName;
}
