// Replacement for trinea's ListUtils, written for this app's calls: cuts the first page off a list.
package cn.trinea.android.common.util;

import java.util.ArrayList;
import java.util.List;

/** List helpers. */
public class ListUtils {

    /**
     * Returns a new (serializable) list holding the first size items of list, e.g. the first
     * page handed to the map screen. A size of 0 or less copies the whole list.
     */
    public static <T> ArrayList<T> split(List<T> list, int size) {
        ArrayList<T> result = new ArrayList<T>();
        if (list == null) {
            return result;
        }
        int end = size <= 0 ? list.size() : Math.min(size, list.size());
        result.addAll(list.subList(0, end));
        return result;
    }
}
