// Stand-in for the maker's model resource downloader (com.talvetra.resdownloader), not served on any registry: only the members this project calls; nothing is downloaded.
package com.talvetra.resdownloader.manager;

import java.io.File;

/** Hands out downloaded CV model files; none are downloaded here, so every lookup finds none. */
public class ModelResourceManager {
    private static final ModelResourceManager sInstance = new ModelResourceManager();

    public static ModelResourceManager getInstance() { return sInstance; }

    public File getResource(String name) { return null; }

    public File getResourceThenLoad(String name) { return null; }
}
