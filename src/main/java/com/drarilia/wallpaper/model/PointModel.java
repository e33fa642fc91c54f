/*
 * Public-field holder for one points record: source, type, amount, description, timestamp and ids.
 */
package com.drarilia.wallpaper.model;

public class PointModel {
    public String source;
    public String type;
    public int points;
    public String description;
    public String created_at;
    public int id;
    public int user_id;
}
