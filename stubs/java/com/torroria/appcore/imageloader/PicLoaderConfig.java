/* Stand-in for the maker's library com.torroria.appcore (not served): the image loader's one shared config. */
package com.torroria.appcore.imageloader;

public final class PicLoaderConfig {
    private static final PicLoaderConfig INSTANCE = new PicLoaderConfig();

    private PicLoaderConfig() {
    }

    public static PicLoaderConfig get() {
        return INSTANCE;
    }
}
