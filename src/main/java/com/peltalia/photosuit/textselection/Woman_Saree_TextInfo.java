/*
 * Holds the settings of one text element as plain mutable fields, each read and written through
 * its own getter and setter with no checks, conversion or side effects. Nothing ties one field to
 * another. Colours, alphas, rotations and the background colour and drawable sit side by side, and
 * any choice between them is left to the code that reads them. A new instance has every number at
 * zero and every String at null until a setter runs, because no constructor sets anything.
 */
package com.peltalia.photosuit.textselection;

/** The settings of one text on the canvas: text, font, colours, alphas, shadow, background, position, size and rotations. */
public class Woman_Saree_TextInfo {
    /**
     * Position is stored as float but WIDTH and HEIGHT as int, so a caller holding a fractional
     * size has to turn it into an int before calling setWIDTH or setHEIGHT.
     */
    private float POS_X;
    private float POS_Y;
    private int WIDTH;
    private int HEIGHT;
    private String TEXT;
    private String FONT_NAME;
    private int TEXT_COLOR;
    /**
     * TEXT_ALPHA is a separate number from any alpha bits packed into TEXT_COLOR; neither setter
     * reads or changes the other.
     */
    private int TEXT_ALPHA;
    private int SHADOW_COLOR;
    private int SHADOW_PROG;
    private int BG_COLOR;
    /**
     * BG_DRAWABLE is held next to BG_COLOR and BG_ALPHA, with no rule here on which one applies
     * when both are set.
     */
    private String BG_DRAWABLE;
    private int BG_ALPHA;
    /**
     * ROTATION is a float while XRotateProg, YRotateProg, ZRotateProg and curveRotateProg are
     * ints, and none of them is derived from another.
     */
    private float ROTATION;
    private String TEXT_GRAVITY;
    private int XRotateProg;
    private int YRotateProg;
    private int ZRotateProg;
    private int curveRotateProg;

    public float getPOS_X() {
        return POS_X;
    }

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public float getPOS_Y() {
        return POS_Y;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public int getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public String getTEXT() {
        return TEXT;
    }

    public void setTEXT(String TEXT) {
        this.TEXT = TEXT;
    }

    public String getFONT_NAME() {
        return FONT_NAME;
    }

    public void setFONT_NAME(String FONT_NAME) {
        this.FONT_NAME = FONT_NAME;
    }

    public int getTEXT_COLOR() {
        return TEXT_COLOR;
    }

    public void setTEXT_COLOR(int TEXT_COLOR) {
        this.TEXT_COLOR = TEXT_COLOR;
    }

    public int getTEXT_ALPHA() {
        return TEXT_ALPHA;
    }

    public void setTEXT_ALPHA(int TEXT_ALPHA) {
        this.TEXT_ALPHA = TEXT_ALPHA;
    }

    public int getSHADOW_COLOR() {
        return SHADOW_COLOR;
    }

    public void setSHADOW_COLOR(int SHADOW_COLOR) {
        this.SHADOW_COLOR = SHADOW_COLOR;
    }

    public int getSHADOW_PROG() {
        return SHADOW_PROG;
    }

    public void setSHADOW_PROG(int SHADOW_PROG) {
        this.SHADOW_PROG = SHADOW_PROG;
    }

    public int getBG_COLOR() {
        return BG_COLOR;
    }

    public void setBG_COLOR(int BG_COLOR) {
        this.BG_COLOR = BG_COLOR;
    }

    public String getBG_DRAWABLE() {
        return BG_DRAWABLE;
    }

    public void setBG_DRAWABLE(String BG_DRAWABLE) {
        this.BG_DRAWABLE = BG_DRAWABLE;
    }

    public int getBG_ALPHA() {
        return BG_ALPHA;
    }

    public void setBG_ALPHA(int BG_ALPHA) {
        this.BG_ALPHA = BG_ALPHA;
    }

    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public String getTEXT_GRAVITY() {
        return TEXT_GRAVITY;
    }

    public void setTEXT_GRAVITY(String TEXT_GRAVITY) {
        this.TEXT_GRAVITY = TEXT_GRAVITY;
    }

    public int getXRotateProg() {
        return XRotateProg;
    }

    public void setXRotateProg(int XRotateProg) {
        this.XRotateProg = XRotateProg;
    }

    public int getYRotateProg() {
        return YRotateProg;
    }

    public void setYRotateProg(int YRotateProg) {
        this.YRotateProg = YRotateProg;
    }

    public int getZRotateProg() {
        return ZRotateProg;
    }

    public void setZRotateProg(int ZRotateProg) {
        this.ZRotateProg = ZRotateProg;
    }

    public int getCurveRotateProg() {
        return curveRotateProg;
    }

    public void setCurveRotateProg(int curveRotateProg) {
        this.curveRotateProg = curveRotateProg;
    }
}
