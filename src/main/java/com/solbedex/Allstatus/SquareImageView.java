/*
 * An ImageView that lets the parent measure it normally and then forces its height to equal its
 * measured width, so its height always follows the width the layout gives it.
 */
package com.solbedex.Allstatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //Set width and height same value (Square Image)
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

}
