/*
 * Number of pending prescription orders returned by noHandleOrderCount, kept as a string.
 */
package evnelia.net.res.prescriptions.my;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 待处理处方数量
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyPresCountRes implements Serializable {
    public String count;
}
