package modulebase.util.data;

import java.util.Collections;
import java.util.List;

/**
 * Puts a list in order in place; the elements compare themselves (cities by their pinyin).
 */
public class ListBatcher<T extends Comparable<? super T>> {

    /**
     * A stable sort, so equal elements keep their order.
     */
    public void process(List<T> list) {
        if (list != null) {
            Collections.sort(list);
        }
    }
}
