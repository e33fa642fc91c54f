/*
 * Public-field holder pairing an id, title and image string with a list of ImageModel entries.
 */
package com.drarilia.wallpaper.model;

import java.util.List;

public class ClassifyModel {
    public int id;
    public String title;
    public String image;
    public List<ImageModel> images;
}
