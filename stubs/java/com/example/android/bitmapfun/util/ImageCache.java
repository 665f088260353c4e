/*
 * Stand-in for the image cache the app's image loader uses: a memory cache sized by a share of the
 * memory, and a folder in the app's cache directory that flush() writes it to.
 */
package com.example.android.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class ImageCache {

	public static class ImageCacheParams {
		final File diskCacheDir;
		int memCacheSize = 5 * 1024; // KB

		public ImageCacheParams(Context context, String dirName) {
			diskCacheDir = new File(context.getCacheDir(), dirName);
		}

		/** Sizes the memory cache as this share (0.01 to 0.8) of the largest memory the app may use. */
		public void setMemCacheSizePercent(float percent) {
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	private final File diskCacheDir;
	private final LruCache<String, Bitmap> memoryCache;

	ImageCache(ImageCacheParams params) {
		diskCacheDir = params.diskCacheDir;
		memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	Bitmap getFromMemory(String url) {
		return memoryCache.get(url);
	}

	/** Reads a picture that an earlier flush wrote; call it off the UI thread. */
	Bitmap getFromDisk(String url) {
		File f = fileFor(url);
		return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	void put(String url, Bitmap bitmap) {
		memoryCache.put(url, bitmap);
	}

	/** Writes the pictures held in memory to the cache folder. */
	synchronized void flush() {
		diskCacheDir.mkdirs();
		for (Map.Entry<String, Bitmap> e : memoryCache.snapshot().entrySet()) {
			File f = fileFor(e.getKey());
			if (f.exists()) continue;
			try (OutputStream os = new FileOutputStream(f)) {
				e.getValue().compress(Bitmap.CompressFormat.PNG, 100, os);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/** Flushes, then empties the memory cache. */
	void close() {
		flush();
		memoryCache.evictAll();
	}

	private File fileFor(String url) {
		return new File(diskCacheDir, Integer.toHexString(url.hashCode()) + ".png");
	}
}
