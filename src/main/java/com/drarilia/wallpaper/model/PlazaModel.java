/*
 * Public-field holder for one entry: author nickname and headImg, content, image, and like,
 * dislike and share counts. The flags is_like and is_dislike are ints kept separately from those
 * counts.
 */
package com.drarilia.wallpaper.model;

public class PlazaModel {
    public String content;
    public String created_at;
    public int dislike;
    public String headImg;
    public int id;
    public String image;
    public int is_dislike;
    public int is_like;
    public int like;
    public String nickname;
    public int share;
    public int user_id;
}
