/*
 * Serves files packed in the app's assets through a content provider, naming each asset by the
 * request URI path without its leading slash. openAssetFile and openTypedAssetFile both open the
 * asset with AssetManager.openFd and turn a missing path or an IOException into
 * FileNotFoundException. query opens the same asset only to read its length, then returns a
 * one-row cursor with name, optional size, MIME type and data columns. Every type is reported as
 * "image/jpeg", and the write methods change nothing. onCreate must run first because it sets the
 * asset manager.
 */
package com.mivorio.dev518376.app501471;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A {@link ContentProvider} which shares image files stored as assets.
 * <p>
 * The asset file name is taken from the path of the requested URI.
 */
public class FileAssetProvider extends ContentProvider {

    private static String fileNotFoundMessage( final Uri uri ) {
        // Builds the error text from the app's string resource, filled in with the URI.
        return MivorioApplication.getInstance().getString( R.string.unable_to_open_file, uri );
    }

    /**
     * Drops the leading slash of the URI path, e.g. "/photo.jpg" becomes the asset name
     * "photo.jpg". An empty or missing path gives null.
     */
    private static String assetPath( final Uri uri ) {
        return TextUtils.isEmpty( uri.getPath() ) ? null : uri.getPath().substring( 1 );
    }

    /**
     * Set in onCreate and used by both open methods and by query.
     */
    private AssetManager assets;

    @Override
    public int delete( final Uri uri, final String selection, final String[] selectionArgs ) {
        // Nothing can be deleted, so the count is always zero.
        return 0;
    }

    @Override
    public String getType( final Uri uri ) {
        return "image/jpeg";
    }

    @Override
    public Uri insert( final Uri uri, final ContentValues values ) {
        // Inserts are not supported; no URI is returned.
        return null;
    }

    @Override
    public boolean onCreate() {
        this.assets = this.getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile( final Uri uri, final String mode ) throws FileNotFoundException {
        final String path = assetPath( uri );
        if ( path == null ) {
            throw new FileNotFoundException( fileNotFoundMessage( uri ) );
        } else {
            try {
                // openFd works only for assets stored uncompressed in the package; compressed
                // assets throw, which ends in FileNotFoundException.
                return this.assets.openFd( path );
            } catch ( final IOException e ) {
                throw new FileNotFoundException( fileNotFoundMessage( uri ) );
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile( final Uri uri, final String mode ) {
        // Plain file opens return no descriptor; callers get data through the asset-file methods.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile( final Uri uri, final String filter, final Bundle opts ) throws FileNotFoundException {
        final String path = assetPath( uri );
        if ( path == null ) {
            throw new FileNotFoundException( fileNotFoundMessage( uri ) );
        } else {
            try {
                return this.assets.openFd( path );
            } catch ( final IOException e ) {
                throw new FileNotFoundException( fileNotFoundMessage( uri ) );
            }
        }
    }

    @Override
    public Cursor query( final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder ) {
        final String path = assetPath( uri );
        // The size stays 0 when there is no path, when opening fails, or when the asset is empty.
        // All three give the same cursor without a size column.
        long fileSize = 0;
        if ( path != null ) {
            try {
                final AssetFileDescriptor descriptor = this.assets.openFd( path );
                if ( descriptor != null ) {
                    fileSize = descriptor.getLength();
                    try {
                        // A failed close is ignored because the length was already read.
                        descriptor.close();
                    } catch ( IOException ex ) {
                    }
                }
            } catch ( final IOException e ) {
            }
        }

        // The size column is only reported when the size is known
        final String[] columns = fileSize == 0 ? new String[]{
                OpenableColumns.DISPLAY_NAME,
                "mime_type",
                "_data"
        } : new String[]{
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                "mime_type",
                "_data"
        };

        final MatrixCursor cursor = new MatrixCursor( columns );

        // Row values follow the column order chosen above. For example, ".../pics/a.jpg" of 5120
        // bytes gives "a.jpg", 5120, "image/jpeg", "a.jpg". The name is only the last segment,
        // while the asset path was "pics/a.jpg".
        cursor.addRow( fileSize == 0 ? new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()
        } : new Object[]{
                uri.getLastPathSegment(),
                fileSize,
                "image/jpeg",
                uri.getLastPathSegment()
        } );
        return cursor;
    }

    @Override
    public int update( final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs ) {
        // Updates are not supported, so no rows are changed.
        return 0;
    }
}
