/*
 * Serves decoded image assets. A hit in the 32-entry LRU cache returns at once. A miss is decoded
 * on one background thread and handed back on the main thread through the caller's ImageRequest.
 * The single instance is created on first use from the application context, so it outlives any
 * activity.
 */
package com.mivorio.dev518376.app501471;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes image assets on a background thread and keeps the most recent ones in memory. */
public final class ThumbnailCache {
    private static ThumbnailCache instance;

    private final AssetManager assets;
    private final Resources resources;
    /**
     * Without a sizeOf override each drawable counts as one, so 32 drawables are kept whatever
     * their pixel size.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<>(32);
    /**
     * One worker thread, so decodes run one at a time in request order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThumbnailCache(final Context context) {
        assets = context.getAssets();
        resources = context.getResources();
    }

    public static synchronized ThumbnailCache getInstance(final Context context) {
        if (instance == null) {
            instance = new ThumbnailCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at once; otherwise returns null, decodes the asset
     * in the background and hands the drawable to the request on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageRequest request) {
        final BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // If two misses for the same path arrive before the first decode ends, both queue a
        // decode, and the later put replaces the earlier drawable.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final InputStream in = assets.open(assetPath);
                    final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                    in.close();
                    cache.put(assetPath, drawable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the main looper because ImageRequest changes the
                            // ImageView.
                            request.onLoaded(drawable);
                        }
                    });
                } catch (final IOException e) {
                    // A failed open or read is only logged; the request is never called and the
                    // view keeps its tag.
                    e.printStackTrace();
                }
            }
        });
        return null;
    }
}
