/*
 * Holds one image name with a getter and setter, plus the key string image_name exposed through
 * Companion's getter.
 */
package app.data.model;

public final class ImageItem {

    /**
     * Companion's getter reads the non-final static key each time it is called.
     */
    public static final ImageItemKeys Companion = new ImageItemKeys();
    public static String KEY_IMAGE_NAME = "image_name";

    public String imageName;

    public final String getImageName() {
        return this.imageName;
    }

    public final void setImageName(String imageName) {
        this.imageName = imageName;
    }


    public static final class ImageItemKeys {

        public final String getKEY_IMAGE_NAME() {
            return ImageItem.KEY_IMAGE_NAME;
        }

        public ImageItemKeys() {
        }
    }
}
