// Stand-in de la librería commons del fabricante (ar.com.brarono.commons).
package ar.com.brarono.commons.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleCache {

	private record Entry(Object value, long expiresAt) {
	}

	private final Map<String, Entry> entries = new ConcurrentHashMap<>();

	public Object get(String key) {
		Entry entry = entries.get(key);
		return entry == null || System.currentTimeMillis() >= entry.expiresAt() ? null : entry.value();
	}

	public void put(String key, Object value, int secondsToLive) {
		entries.put(key, new Entry(value, System.currentTimeMillis() + secondsToLive * 1000L));
	}

}
