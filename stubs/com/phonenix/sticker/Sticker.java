/* Stand-in for the sticker view library (com.phonenix.sticker), which no registry here serves. */
package com.phonenix.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One item on a StickerView: content of its own width and height, placed on the view by its
 * matrix (position, scale, rotation). A horizontal flip mirrors the content inside its own
 * bounds, so the matrix and the handles at its corners stay where they are.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private boolean flippedHorizontally;
    /** Which handle set the sticker view gives it: the drawable one or the text one. */
    boolean drawableSticker = true;

    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    abstract int getWidth();

    abstract int getHeight();

    abstract void drawContent(Canvas canvas);

    void flip() {
        flippedHorizontally = !flippedHorizontally;
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flippedHorizontally) {
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        drawContent(canvas);
        canvas.restore();
    }

    /** Where the point (x, y) of the sticker's own bounds lands on the view. */
    float[] mapPoint(float x, float y) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        return point;
    }

    boolean contains(float viewX, float viewY) {
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {viewX, viewY};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
