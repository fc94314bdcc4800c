/*
 * Draws a small filled triangle over the normal TextView content, serving as the arrow that points
 * from the guide text toward a tab. GuideLayout sets the arrow's x through setArrowPosition and
 * then calls refresh, so the next draw uses the new position.
 */
package com.app.ui.view.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 三角形指示符
 * 提供外部设置指示标记位置，即绘制三角形位置
 */
@SuppressLint("AppCompatCustomView")
public class GuideMsgTv extends TextView {

    Paint paint;

    public GuideMsgTv(Context context) {
        super(context);
        initPaint(context);
    }

    public GuideMsgTv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public GuideMsgTv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private float targetX;
    private float arrowX;

    /**
     * Only arrowX affects drawing; msgTvMinX is just kept in targetX.
     */
    public void setArrowPosition(float msgTvMinX, float arrowX) {
        targetX = msgTvMinX;
        this.arrowX = arrowX;
    }

    public void refresh() {
        // postInvalidate schedules a redraw and may be called from a non-UI thread.
        postInvalidate();
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(0xff0893ff);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArrow(canvas);
    }

    private void drawArrow(Canvas canvas) {
        Path path = new Path();
        int x = (int) arrowX;
        // The tip sits 5px above the bottom edge and the 20px-wide base lies along the top, so the
        // triangle points down. A view 5px tall or less draws nothing.
        int y = getHeight() - 5;
        if (y <= 0) {
            return;
        }
        path.moveTo(x, y);//三角形尖端
        path.lineTo(x + 10, 0);//画布坐标点0,0在左上角
        path.lineTo(x - 10, 0);
        path.close();
        canvas.drawPath(path, paint);
    }
}
