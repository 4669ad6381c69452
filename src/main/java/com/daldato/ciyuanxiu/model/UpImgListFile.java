/*
 * Stores paths as strings and builds new File objects on every read, so each call to getData
 * returns a new list that the caller can change freely.
 */
package com.daldato.ciyuanxiu.model;

import java.io.File;
import java.util.ArrayList;

/**
 * Gson wrapper that carries the picked files between screens as JSON. Paths are kept, as a
 * File's own fields cannot be read by Gson on every runtime.
 */
public class UpImgListFile {
    private ArrayList<String> data = new ArrayList<String>();

    public void setData(ArrayList<File> data) {
        // Replaces the earlier list before the loop runs, so a null argument throws after the old
        // paths are already cleared.
        this.data = new ArrayList<String>();
        for (File file : data) {
            this.data.add(file.getPath());
        }
    }

    public ArrayList<File> getData() {
        ArrayList<File> files = new ArrayList<File>();
        for (String path : data) {
            files.add(new File(path));
        }
        return files;
    }
}
