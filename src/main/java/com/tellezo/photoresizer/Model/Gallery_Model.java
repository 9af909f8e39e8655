/*
 * Immutable record of one output file: its name, its path and a last-modified value. Only the
 * getters read it after construction.
 */
package com.tellezo.photoresizer.Model;

import java.io.Serializable;

/** One file of the output folder; Serializable because My_Gallery passes the list in an Intent. */
public class Gallery_Model implements Serializable {
    /**
     * All fields are final and must themselves be serializable, since the whole object travels in
     * an Intent.
     */
    private final String fileName;
    private final String filePath;
    private final long lastModify;

    public Gallery_Model(String fileName, String filePath, long lastModify) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.lastModify = lastModify;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getLastModify() {
        return lastModify;
    }
}
