/*
 * Fluent holder for one flag: crop is false until setCrop(true), and setCrop returns this for
 * chaining.
 */
package com.fenrilio.helper.entity;

/**
 * Whether AppV4PictureActivity crops the picked picture.
 */
public class AppCrop {

    private boolean crop;

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }
}
