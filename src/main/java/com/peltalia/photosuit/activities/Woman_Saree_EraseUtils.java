/*
 * Holds one stroke as copies of the path, matrix and paint made at construction, so later changes
 * to the caller's objects do not alter it; the getters return these stored copies.
 */
package com.peltalia.photosuit.activities;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class Woman_Saree_EraseUtils {
    Path path;
    Paint paint;
    Matrix matrix;

    public Woman_Saree_EraseUtils(Path mPath, Matrix matrix, Paint mPaint) {

        this.path = new Path(mPath);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(mPaint);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }

}
