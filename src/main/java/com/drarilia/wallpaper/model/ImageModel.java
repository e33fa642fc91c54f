/*
 * Serializable public-field holder for an image string, its id, a like count and a collect flag
 * that starts false.
 */
package com.drarilia.wallpaper.model;

import java.io.Serializable;

public class ImageModel implements Serializable {
    public String image;
    public boolean collect = false;
    public String image_id;
    public int like;
}
