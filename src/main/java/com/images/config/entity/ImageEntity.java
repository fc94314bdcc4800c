package com.images.config.entity;

import java.io.Serializable;

/**
 * A picked or taken image: the file shown and the source file.
 */
public class ImageEntity implements Serializable {

    /** The file to show or send. */
    public String imagePath;
    /** The original file, for upload. */
    public String imagePathSource;
}
