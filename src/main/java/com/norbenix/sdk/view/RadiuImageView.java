/*
 * Draws an ImageView clipped to a rectangle whose top corners are rounded by mRadus while the
 * bottom corners stay square. setRadiu takes a value in dp, converts it with the display density
 * and then redraws the view.
 */
package com.norbenix.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class RadiuImageView extends ImageView {

    /**
     * The default of 10 goes to the path directly, as pixels, until setRadiu replaces it with a
     * converted value.
     */
    private float mRadus =10;

    public RadiuImageView(Context context) {
        super(context);
    }

    public RadiuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float dp2px(Context context, float radu) {
        // Multiplies by the display density; for example, 8 dp at density 2.0 gives 16 px.
        return radu * context.getResources().getDisplayMetrics().density;
    }


    // Clips the image so only the top two corners are rounded
    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        Log.e("string","mRadus="+mRadus);
        // The values are x and y radii in pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the first two corners are rounded.
        float[] floats = {mRadus,mRadus,mRadus,mRadus,0,0,0,0};
        RectF rectF = new RectF(0,0,width,height);
        path.addRoundRect(rectF,floats, Path.Direction.CW);
        // The clip must be set before super.onDraw so that the image is drawn inside the rounded
        // path.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    public  void setRadiu(Context context,float radu){
            mRadus = dp2px(context,radu);
            invalidate();
            requestLayout();
    }

}
