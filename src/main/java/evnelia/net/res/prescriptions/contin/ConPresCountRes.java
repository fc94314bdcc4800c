/*
 * Number of continuation prescriptions, kept as a string. ContinuationMainActivity shows it as is,
 * using "0" when the result is null.
 */
package evnelia.net.res.prescriptions.contin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 续方数量
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConPresCountRes implements Serializable {
    public String count;
}
