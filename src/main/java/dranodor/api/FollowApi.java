package dranodor.api;

import dranodor.data.DocFollowData;

/**
 * The doctors that the user follows, as this device knows them.
 */
public class FollowApi {

    /**
     * Forgets them (on logout).
     */
    public static void clearCache() {
        DocFollowData.clear();
    }
}
