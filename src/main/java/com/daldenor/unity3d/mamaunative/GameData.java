/*
 * Holds one entry of the games list: a title, image and icon URLs, and a store package id, filled
 * through chained setters that each return the same object.
 */
package com.daldenor.unity3d.mamaunative;

public class GameData {
    public String title;
    public String image;
    public String icon;
    public String packageId;

    public GameData WithTitle(String title ) {
        this.title = title;
        return this;
    }

    public GameData WithImage(String image ) {
        this.image = image;
        return this;
    }

    public GameData WithIcon(String icon ) {
        this.icon = icon;
        return this;
    }

    public GameData WithPackageId(String packageId ) {
        this.packageId = packageId;
        return this;
    }
}
