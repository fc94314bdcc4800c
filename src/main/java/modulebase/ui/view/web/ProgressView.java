/*
 * Draws a blue bar over the left part of the view in proportion to progress. Each setProgress
 * redraws the bar and hides the view once progress reaches 100 or more.
 */
package modulebase.ui.view.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin loading bar above a web page: fills to the page's progress and hides at 100.
 */
public class ProgressView extends View {
    private int progress;
    private Paint paint = new Paint();

    public ProgressView(Context context) {
        super(context);
        paint.setColor(0xFF3B9DFF);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3B9DFF);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        setVisibility(progress >= 100 ? GONE : VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Float division keeps fractional widths, so progress 37 on a 400px view fills 148px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
