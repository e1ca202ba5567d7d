/*
 * One gallery photo's image address, the element type of Util.galleryModels.
 */
package com.dravedor.mobilrestoranim.RestInteraction;

public class PhotoGalleryModel {

    String imageUrl;

    public PhotoGalleryModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
