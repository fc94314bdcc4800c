/*
 * Holds one service entry of a team as read from JSON; Jackson skips unrecognized properties.
 */
package dranodor.net.res.mdt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamServiceRes implements Serializable {

    /**
     * The price and the unit of the service length are kept as text, while the length itself is
     * numeric.
     */
    public String id, hosId, creatorId, serveDescription, serveIcon, serveName, serveLengthOfTimeUnit, servePrice, serveTagValue,modifierId;
    public Integer everydayReplyTimes,serveLengthOfTime;
    public Date createTime, modifyTime;
}
