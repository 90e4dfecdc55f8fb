/*
 * A text field that draws a delete icon at its right end while it has focus and holds text, and
 * clears the text when clicked to the right of the icon's left edge. onTextChanged keeps isAdd in
 * step with the text, onDraw paints the icon and stores its left edge in imgX, and onTouchEvent
 * records the x the click handler compares with imgX.
 */
package com.evrelia.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evrelia.library.R;

public class WithDeleteEditText extends EditText{
    boolean isAdd; //判断ET 是否为空 ，显示删除icon
    float x;
    float y ;
    float imgX;
    public WithDeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        x = 0;
        y = 0;
        imgX = 0;
        isAdd = false;
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
               if(x>imgX){
                   setText("");//清空文本

            }
            }
        });

        // isAdd was reset to false above after the super constructor applied any text from XML
        // attributes, so it is recomputed from the current text here.
        if (!"".equals(getText().toString())) {
            isAdd = true;
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isAdd && this.hasFocus()) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
            Paint paint=new Paint();
            paint.setTextSize(30); //字体的大小
            paint.setTextScaleX(1); //文字的水平缩放比例
            paint.setColor(Color.BLACK);//根据自己的活动颜色来修改
            // Centers the icon vertically: a height of 100 with a 40px icon gives 50 - 20 = 30.
            float iconTop = this.getHeight() / 2.0f - icon.getHeight() / 2.0f;
            // The left edge is the width minus 1.1 icon widths minus 10px: a width of 400 with a
            // 40px icon gives 400 - 44 - 10 = 346.
            imgX = (float) (this.getWidth() - icon.getWidth() * 1.1 - 10);
            canvas.drawBitmap(icon, imgX, iconTop, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getX();
        y = event.getY();
        // Only records the position; the default handling still runs so focus, cursor placement
        // and the click listener keep working.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if ("".equals(this.getText().toString())) {
            isAdd = false;
        } else {
            isAdd = true;
        }
    }

}
