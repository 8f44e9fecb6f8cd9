/*
 * Grid view that draws light gray cell dividers over its children after the normal child drawing.
 */
package com.norbenix.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGraidView extends GridView {

	public MyGraidView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MyGraidView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGraidView(Context context) {
		super(context);
	}

	@Override
	protected void dispatchDraw(Canvas canvas){
		super.dispatchDraw(canvas);

		getChildAt(0);

		int num_colums = getNumColumns();
		int count = getChildCount();
		Paint localPaint = new Paint();
		localPaint.setStyle(Paint.Style.STROKE);

		localPaint.setColor(Color.parseColor("#eeeeee"));
		for(int i = 0; i <count; i ++){
			View cell = getChildAt(i);
			//每行最后一条绘画下线
			if((i+1)%num_colums==0){
				canvas.drawLine(cell.getLeft(),cell.getBottom(),cell.getRight(),cell.getBottom(),localPaint);
			}else if(i + 1 >count-count%num_colums){//最后一行，绘画右边线
				canvas.drawLine(cell.getRight(),cell.getTop(),cell.getRight(),cell.getBottom(),localPaint);
			}else{
				canvas.drawLine(cell.getRight(),cell.getTop(),cell.getRight(),cell.getBottom()-20,localPaint);
				canvas.drawLine(cell.getLeft(),cell.getBottom(),cell.getRight(),cell.getBottom(),localPaint);
			}
		}

	}


}
