/*
 * Serializable public-field holder for an entry with ids, content, an image string and
 * created/updated timestamps kept as strings.
 */
package com.drarilia.wallpaper.model;

import java.io.Serializable;

public class PersonalState implements Serializable {

    public int id;
    public int user_id;
    public String content;
    public String image;
    public String created_at;
    public String updated_at;
}
