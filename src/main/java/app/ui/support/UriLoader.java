/*
 * Glide model loader for local Uris. handles accepts the file, android.resource and content
 * schemes, and buildLoadData pairs an ObjectCacheKey for the Uri with a fetcher made by the
 * injected factory. Each of the three nested factories is both the ModelDataLoaderFactory that
 * builds a UriLoader around itself and the DataFetcherFactory that makes fetchers for one data
 * type: InputStream, ParcelFileDescriptor or AssetFileDescriptor. Each factory opens its Uris
 * through the ContentResolver it was given.
 */
package app.ui.support;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Handles loading {@link Uri}s for a given scheme. */
public class UriLoader<Data> implements ModelDataLoader<Uri, Data> {

    // 支持的类型
    private static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("file", ContentResolver.SCHEME_ANDROID_RESOURCE, ContentResolver.SCHEME_CONTENT)));

    /**
     * Sets the data type this loader produces; each nested factory passes itself in here.
     */
    private final DataFetcherFactory<Data> opener;

    public interface DataFetcherFactory<Data> {
        ResourceFetcher<Data> buildFetcher(Uri uri);
    }

    public UriLoader(DataFetcherFactory<Data> opener) {
        this.opener = opener;
    }

    @Override
    public boolean handles(Uri uri) {
        // The scheme match is exact and case-sensitive. A Uri without a scheme gives null, which
        // the set does not contain, so that Uri is not handled.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    @Override
    public ModelDataLoader.LoadEntry<Data> buildLoadData(Uri uri, int width, int height, com.bumptech.glide.load.e_2 options) {
        // The cache key is built from the Uri alone, so requests for one Uri at different sizes or
        // options share the same key.
        return new ModelDataLoader.LoadEntry<>(new ObjectCacheKey(uri), opener.buildFetcher(uri));
    }

    /** Handles opening an {@link InputStream} for a local {@link Uri}. */
    public static class StreamFactory implements ModelDataLoaderFactory<Uri, InputStream>, DataFetcherFactory<InputStream> {
        private final ContentResolver contentResolver;

        public StreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelDataLoader<Uri, InputStream> build(MultiLoaderFactory multiFactory) {
            // The loader built here calls back into this factory's buildFetcher for every Uri,
            // which yields a fetcher for InputStream data.
            return new UriLoader<>(this);
        }

        @Override
        public ResourceFetcher<InputStream> buildFetcher(Uri uri) {
            return new InputStreamFetcher(contentResolver, uri);
        }
    }

    /** Handles opening a {@link ParcelFileDescriptor} for a local {@link Uri}. */
    public static class ParcelFileDescriptorFactory
            implements ModelDataLoaderFactory<Uri, ParcelFileDescriptor>, DataFetcherFactory<ParcelFileDescriptor> {
        private final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ResourceFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            return new ParcelFileDescriptorFetcher(contentResolver, uri);
        }

        @Override
        public ModelDataLoader<Uri, ParcelFileDescriptor> build(MultiLoaderFactory multiFactory) {
            // The loader returned here yields ParcelFileDescriptor fetchers through this factory's
            // buildFetcher.
            return new UriLoader<>(this);
        }
    }

    /** Handles opening an {@link AssetFileDescriptor} for a local {@link Uri}. */
    public static final class AssetFileDescriptorFactory
            implements ModelDataLoaderFactory<Uri, AssetFileDescriptor>, DataFetcherFactory<AssetFileDescriptor> {
        private final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelDataLoader<Uri, AssetFileDescriptor> build(MultiLoaderFactory multiFactory) {
            // The loader returned here yields AssetFileDescriptor fetchers through this factory's
            // buildFetcher.
            return new UriLoader<>(this);
        }

        @Override
        public ResourceFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            return new AssetFileDescriptorFetcher(contentResolver, uri);
        }
    }
}
