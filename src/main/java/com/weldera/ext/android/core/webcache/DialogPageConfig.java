package com.weldera.ext.android.core.webcache;

/**
 * The page that a BrowserDialog shows: its size as parts of the screen's (none: wrapped) and the
 * screen point of its centre (none: centred on the screen).
 */
public class DialogPageConfig extends PageConfig {

    private int theme;
    private double widthScale;
    private double heightScale;
    private int centerX = -1;
    private int centerY = -1;

    public DialogPageConfig(int scope, int tag) {
        super(scope, tag);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public double getWidthScale() {
        return widthScale;
    }

    public void setWidthScale(double widthScale) {
        this.widthScale = widthScale;
    }

    public double getHeightScale() {
        return heightScale;
    }

    public void setHeightScale(double heightScale) {
        this.heightScale = heightScale;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }
}
