package dranodor.data;

import java.util.HashSet;
import java.util.Set;

/**
 * The doctors followed, as known on this device.
 */
public class DocFollowData {

    private static final Set<String> docIds = new HashSet<String>();

    /**
     * The doctor is no longer followed.
     */
    public static void remove(String docId) {
        docIds.remove(docId);
    }

    /**
     * Forgets every followed doctor.
     */
    public static void clear() {
        docIds.clear();
    }
}
