/*
 * A HashMap under the library's own name, adding no members.
 */
package jc.lib.collection.map;

import java.util.HashMap;

public class JcHashMap<K, V> extends HashMap<K, V> {
	/**
	 * Needed because HashMap is Serializable.
	 */
	private static final long serialVersionUID = -4412305217418935052L;
}
