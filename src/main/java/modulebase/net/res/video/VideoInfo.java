/*
 * Reads the video room a user enters: an outer object holding a nested room with its room number,
 * both skipping unknown JSON fields.
 */
package modulebase.net.res.video;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 视频：进入的房间
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoInfo implements Serializable {
    public VideoRoom room;

    /**
     * 视频房间
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class VideoRoom implements Serializable {
        //房间号
        public String roomNo;
    }
}
