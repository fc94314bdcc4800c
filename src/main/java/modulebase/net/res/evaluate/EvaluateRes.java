/*
 * Pairs one SysComment record with a UserPat to form a single evaluation entry that Jackson fills
 * from JSON.
 */
package modulebase.net.res.evaluate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.pat.UserPat;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EvaluateRes implements Serializable {
    public SysComment sysComment;
    public UserPat userPat;
}
