/*
 * Stand-in for the app's image loader: fetches pictures over HTTP off the UI thread, decodes them
 * no larger than the given size, keeps them in an ImageCache and sets them on the ImageView,
 * showing the loading image meanwhile.
 */
package com.example.android.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageFetcher {

	private final Context context;
	private final int imageSize;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
		Thread t = new Thread(r, "ImageFetcher");
		t.setDaemon(true);
		return t;
	});
	/** The address each view waits for; a view reused for another address drops the older load. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private ImageCache imageCache;
	private Bitmap loadingBitmap;
	private boolean fadeIn = true;
	private volatile boolean exitTasksEarly;

	public ImageFetcher(Context context, int imageSize) {
		this.context = context.getApplicationContext();
		this.imageSize = imageSize;
	}

	/**
	 * The fragmentManager is ignored here, and each call makes a fresh cache. In the BitmapFun
	 * sample, the cache is kept in a retained fragment so it survives configuration changes, and
	 * the disk cache is opened in the background.
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		imageCache = new ImageCache(cacheParams);
	}

	public void setImageFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	public void setLoadingImage(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
	}

	public void flushCache() {
		if (imageCache != null) executor.execute(imageCache::flush);
	}

	public void closeCache() {
		if (imageCache != null) executor.execute(imageCache::close);
	}

	public void loadImage(final String url, final ImageView imageView) {
		Bitmap cached = imageCache == null ? null : imageCache.getFromMemory(url);
		pending.put(imageView, url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(loadingBitmap);
		executor.execute(() -> {
			if (exitTasksEarly) return;
			Bitmap fromDisk = imageCache == null ? null : imageCache.getFromDisk(url);
			final Bitmap bitmap = fromDisk != null ? fromDisk : download(url);
			if (bitmap == null || exitTasksEarly) return;
			mainHandler.post(() -> {
				if (imageCache != null) imageCache.put(url, bitmap);
				if (exitTasksEarly || !url.equals(pending.get(imageView))) return;
				pending.remove(imageView);
				imageView.setImageBitmap(bitmap);
				if (fadeIn) {
					imageView.setAlpha(0f);
					imageView.animate().alpha(1f);
				}
			});
		});
	}

	private Bitmap download(String address) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(5000);
			byte[] data;
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
				data = out.toByteArray();
			} finally {
				connection.disconnect();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = 1;
			while (options.outWidth / options.inSampleSize > imageSize
					|| options.outHeight / options.inSampleSize > imageSize) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
