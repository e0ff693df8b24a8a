package com.mivorio.dev518376.app501471;

import android.support.v4.content.FileProvider;

/**
 * A wrapper for the Android Support framework's {@link FileProvider}.
 */
public class FileProviderWrapper extends FileProvider {
}
