/*
 * Keeps a scroll thumb's span along a track whose length is Resources value 17, in track units,
 * computed from the total, visible and position counts. The six images are static and shared. Each
 * instance loads them lazily on setTotal or setVisible until all six are present, and only then
 * takes its metrics from them. Every setter recomputes the thumb through updateThumb.
 */
import javax.microedition.lcdui.Image;

public final class ScrollBar extends Metrics {
    private static Image thumbImage;
    private static Image trackImage;
    static Image arrowImage;
    static Image upperImage;
    static Image barImage;
    static Image lowerImage;

    boolean imagesLoaded = false;

    int upperHeight = 0;
    int thumbTop = 0;
    int thumbHeight = 0;
    int thumbWidth = 0;
    int trackWidth = 0;
    int thumbEnd = 0;
    int thumbStart = 0;
    int total = 0;
    int visible = 0;
    int position = 0;
    int lowerHeight = 0;
    int trackLength;

    public ScrollBar() {
        this.init();
    }

    public final void init() {
        // Width is Resources value 0 minus the width of image 274, the same image later stored as
        // thumbImage.
        this.width = Resources.getInt(0) - Resources.getImageWidth((short) 274);
        this.height = Resources.getInt(12);
        this.spacing = 20;
        this.trackLength = Resources.getInt(17);
        this.updateThumb();
    }

    private void loadImages() {
        try {
            upperImage = Resources.getImage((short) 273);
            thumbImage = Resources.getImage((short) 274);
            lowerImage = Resources.getImage((short) 275);
            trackImage = Resources.getImage((short) 276);
            barImage = Resources.getImage((short) 277);
            arrowImage = Resources.getImage((short) 282);

            // If any image is missing, imagesLoaded stays false and the metrics stay 0, so the
            // next setTotal or setVisible tries again. An exception is ignored in the same way.
            if (upperImage != null && thumbImage != null && lowerImage != null && trackImage != null && barImage != null && arrowImage != null) {
                this.upperHeight = upperImage.getHeight();
                this.thumbWidth = thumbImage.getWidth();
                this.lowerHeight = lowerImage.getHeight();
                this.trackWidth = trackImage.getWidth();
                // thumbTop plus thumbHeight, twice the arrow height, is the shortest thumb
                // updateThumb allows.
                this.thumbTop = arrowImage.getHeight();
                this.thumbHeight = arrowImage.getHeight();
                this.imagesLoaded = true;
            }
        } catch (Exception ex) {
        }
    }

    public final void setTotal(int i) {
        this.total = i;

        if (!this.imagesLoaded) {
            this.loadImages();
        }

        this.updateThumb();
    }

    public final void setVisible(int i) {
        this.visible = i;

        if (!this.imagesLoaded) {
            this.loadImages();
        }

        this.updateThumb();
    }

    private void updateThumb() {
        // With total 0 the thumb keeps its previous span, which also avoids dividing by zero.
        if (this.total > 0) {
            // Example: position 10, visible 5, total 50 and track 100 give a span of 20 to 30.
            // With arrow height 8 the minimum length is 16, so the start moves up to 14.
            this.thumbStart = this.position * this.trackLength / this.total;
            this.thumbEnd = (this.position + this.visible) * this.trackLength / this.total;

            if (this.thumbEnd - this.thumbStart < this.thumbTop + this.thumbHeight) {
                this.thumbStart = this.thumbEnd - (this.thumbTop + this.thumbHeight);
            }

            // Shifting keeps the length: a start of -6 becomes 0 and the end grows by 6.
            if (this.thumbStart < 0) {
                this.thumbEnd += 0 - this.thumbStart;
                this.thumbStart = 0;
            }

            if (this.thumbEnd > this.trackLength) {
                this.thumbStart += this.trackLength - this.thumbEnd;
                this.thumbEnd = this.trackLength;
            }
        }
    }

    public final void setPosition(int i) {
        this.position = i;
        this.updateThumb();
    }

    public final boolean isScrollable() {
        if (this.total > this.visible) {
            return true;
        } else {
            return false;
        }
    }

    public final int getThumbWidth() {
        if (this.imagesLoaded) {
            return upperImage.getWidth();
        } else {
            return 0;
        }
    }
}
