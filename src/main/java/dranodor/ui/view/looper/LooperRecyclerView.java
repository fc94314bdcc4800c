/*
 * Scrolls itself down by 2 pixels every DELAY milliseconds, from start() until stop(). It does
 * this with a Runnable that posts itself again on the view's message queue.
 */
package dranodor.ui.view.looper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 自动滚动的列表：start() 之后每隔一段时间向下滚动一行，stop() 停止.
 */
public class LooperRecyclerView extends RecyclerView {
    private static final long DELAY = 2000;
    private boolean running;

    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            // stop() clears this flag, so a run that was already due when stop() was called ends
            // the chain here.
            if (!running) {
                return;
            }
            scrollBy(0, 2);
            postDelayed(this, DELAY);
        }
    };

    public LooperRecyclerView(Context context) {
        super(context);
    }

    public LooperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Without this guard, a second start() would post a second chain and double the scroll
        // rate.
        if (running) {
            return;
        }
        running = true;
        postDelayed(scroller, DELAY);
    }

    public void stop() {
        running = false;
        // Drops the pending post, so no run is left waiting after stopping.
        removeCallbacks(scroller);
    }
}
