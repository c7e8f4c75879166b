/* Stand-in for the transformer base library that the host ships: a map of keys to ordered value lists. */
package eb.tresos.xfrm.api.auxiliary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultiMap<K, V> {

    private final Map<K, List<V>> map = new LinkedHashMap<>();

    public void put(K key, V value) {
        map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /**
     * The values put under the key, in order; empty when none.
     */
    public Collection<V> get(K key) {
        return Collections.unmodifiableList(map.getOrDefault(key, Collections.emptyList()));
    }
}
