/*
 * Lazily created single instance of an ObjLoader whose loaded object is the downloaded file
 * itself, so no conversion step runs after download.
 */
package com.solvinia.android.http.download;

import java.io.File;

public class FileLoaderMgr extends ObjLoader<File> {

    private static FileLoaderMgr instance = null;

    public static FileLoaderMgr getInstance() {
        if (instance == null) {
            instance = new FileLoaderMgr();
        }
        return instance;
    }

    private FileLoaderMgr() {
    }

    @Override
    protected int getMaxObj() {
        return 0;
    }

    @Override
    protected File getObjFromFile(File file) throws Throwable {
        // Returns the file unchanged, so the File passed in is the result callers receive.
        return file;
    }
}
