/*
 * Mutable holder for a dialog the page asks for. Scope and tag are fixed at construction. Id,
 * type, title, text, when, the two align values, the where position and mode, the size ratios and
 * outsideCancelable are filled in one by one through setters. Fields never set keep Java defaults:
 * null strings, 0 ints, 0.0 ratios and false.
 */
package com.weldera.ext.android.core.webcache;

/** A dialog that the page asks for, for the page of this scope and tag. */
public class DialogInfo {

    /**
     * Final and set only by the constructor, together with tag.
     */
    private final int scope;
    private final int tag;
    private String id;
    private String type;
    private String title;
    private String text;
    private int when;
    /**
     * Both align values, like when, id and type, can be set here but have no getter.
     */
    private int alignA;
    private int alignB;
    /**
     * whereX, whereY and whereMode stay 0 until set.
     */
    private int whereX;
    private int whereY;
    private int whereMode;
    /**
     * Both ratios are 0.0 until their setters run.
     */
    private double widthRatio;
    private double heightRatio;
    /**
     * False unless setOutsideCancelable(true) is called.
     */
    private boolean outsideCancelable;

    public DialogInfo(int scope, int tag) {
        this.scope = scope;
        this.tag = tag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWhen(int when) {
        this.when = when;
    }

    public void setAlignA(int alignA) {
        this.alignA = alignA;
    }

    public void setAlignB(int alignB) {
        this.alignB = alignB;
    }

    public int getWhereX() {
        return whereX;
    }

    public void setWhereX(int whereX) {
        this.whereX = whereX;
    }

    public int getWhereY() {
        return whereY;
    }

    public void setWhereY(int whereY) {
        this.whereY = whereY;
    }

    public int getWhereMode() {
        return whereMode;
    }

    public void setWhereMode(int whereMode) {
        this.whereMode = whereMode;
    }

    public double getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(double widthRatio) {
        this.widthRatio = widthRatio;
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(double heightRatio) {
        this.heightRatio = heightRatio;
    }

    public boolean isOutsideCancelable() {
        return outsideCancelable;
    }

    public void setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
    }
}
