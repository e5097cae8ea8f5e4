package com.peltalia.photosuit.views;

/** One saved creation, by its file path. */
public class Woman_Saree_FileModel {
    private final String path;

    public Woman_Saree_FileModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
