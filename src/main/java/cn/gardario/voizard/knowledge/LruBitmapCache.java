/*
 * Holds up to 20 bitmaps by key, moving overflow into ImageCache's soft-reference cache.
 */
package cn.gardario.voizard.knowledge;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class LruBitmapCache extends LinkedHashMap<String, Bitmap> {

	final ImageCache owner;

	private static final long serialVersionUID = 1L;

	LruBitmapCache(ImageCache imageCache, int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		owner = imageCache;
	}

	// Entries pushed out of the hard cache are kept as soft references
	@Override
	protected boolean removeEldestEntry(Map.Entry<String, Bitmap> entry) {
		// Called by LinkedHashMap after each put; at 21 entries the eldest, least recently used
		// when accessOrder is true, is moved to softBitmapCache before removal.
		boolean evict = size() > 20;
		if (evict) {
			ImageCache.softBitmapCache.put(entry.getKey(), new SoftReference<Bitmap>(entry.getValue()));
		}
		return evict;
	}
}
