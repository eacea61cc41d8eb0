package jc.lib.collection.map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Keeps any number of values per key; keys and each key's values stay in insertion order.
 */
public class JcMultiMap<K, V> {
	private final LinkedHashMap<K, ArrayList<V>> mMap = new LinkedHashMap<>();

	public void put(final K pKey, final V pValue) {
		// The first value for a key creates its list.
		mMap.computeIfAbsent(pKey, k -> new ArrayList<>()).add(pValue);
	}

	public Set<K> getAllKeys() {
		return mMap.keySet();
	}

	public Collection<V> getValues(final K pKey) {
		// Null for an unknown key; otherwise the live list, so changes to it change the map.
		return mMap.get(pKey);
	}
}
