/*
 * Draws a vertical strip of index tags, splitting the view's height evenly among them, and maps a
 * finger's position to the tag beneath it. setTagsType must supply tags first; until then nothing
 * is drawn and touches go to the default handling. While a finger moves over a new tag, that tag
 * is reported to the listener, highlighted with a circle, and shown in an optional overlay
 * TextView. An optional SwipeRefreshLayout is disabled during the drag and re-enabled on release.
 * setSelectString lets outside code highlight a tag when no finger is down.
 */
package modulebase.ui.view.py;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import modulebase.common.utils.AppConfig;

public class LetterView extends View {
    private SwipeRefreshLayout refreshLayout;
    private String[] tags;
    OnTouchingLetterChangedListener listener;
    /**
     * -1 means no tag is highlighted; otherwise it is an index into tags.
     */
    int selectedIndex = -1;
    private TextView overlayTextView;
    Paint textPaint = new Paint();
    Paint circlePaint = new Paint();
    /**
     * Set while a drag is changing the selection, so that setSelectString does not overwrite the
     * finger's choice.
     */
    boolean isTouching;
    private String textColor = "#333333";
    /**
     * 字体大小
     */
    private int textSize = 28;

    public LetterView(Context context) {
        super(context);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        this.refreshLayout = layout;
    }

    /**
     * 设置对应的显示结合 1 A-Z，2 vip+#+A-Z
     */
    public void setTagsType(int tagsType) {
        // Any other value keeps the previous tags, which are null until a valid type is set, and
        // in that case nothing is drawn.
        switch (tagsType) {
            case 1:
                tags = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I",
                        "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
                        "W", "X", "Y", "Z"};
                break;
            case 2:
                tags = new String[]{"vip", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
                        "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
                        "W", "X", "Y", "Z"};
                break;
            default:
                break;
        }
    }

    public void setTagsTxt(String textColor) {
        this.textColor = textColor;
    }


    /**
     * 设置 text 的色值,大小
     */
    public void setTextStyle(String textColor, int size) {
        this.textColor = textColor;
        this.textSize = size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tags == null || tags.length == 0) return;
        int height = getHeight();//获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer division. For example, a height of 560 with 26 tags gives 21 px per slot, and
        // the leftover 14 px stay empty at the bottom.
        int singleHeight = height / tags.length;// 获取每一个 字母 的高度
        setBackgroundColor(Color.WHITE);
        for (int i = 0; i < tags.length; i++) {
            // textPaint is reset at the end of each pass, so its color, size and anti-aliasing
            // must be set again for every tag.
            textPaint.setColor(Color.parseColor(textColor));
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            float xPos = width / 2 - textPaint.measureText(tags[i]) / 2;// x 坐标等于 中间-字符串宽度的一半.
            // The baseline sits at the bottom of the tag's slot. With 21 px slots, tag 0 is drawn
            // at y 21 and tag 1 at y 42.
            float yPos = singleHeight * i + singleHeight;// y 坐标等于 每个字母的高度*(序号+1).
            if (selectedIndex != -1 && selectedIndex == i) {
                circlePaint.setColor(Color.parseColor("#3dccc2"));
                // A circle of radius 10dp is centred horizontally, 2dp above the baseline, behind
                // the selected tag. Its text is then drawn in white.
                canvas.drawCircle(width / 2, yPos - AppConfig.getInstance().dpToPx(2), AppConfig.getInstance().dpToPx(10), circlePaint);
                textPaint.setColor(Color.parseColor("#ffffff"));
                circlePaint.reset();
            }
            canvas.drawText(tags[i], xPos, yPos, textPaint);//开始绘制
            textPaint.reset();//重置画笔
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (tags == null || tags.length == 0) return super.dispatchTouchEvent(event);
        //开始判断事件类型
        int action = event.getAction();
        //获取当前y轴长度
        float y = event.getY();
        //当前为选择位子
        int oldChoice = selectedIndex;
        //监听
        OnTouchingLetterChangedListener listener = this.listener;
        //获取到当前的为第几个item 快速查找
        final int c = (int) (y / getHeight() * tags.length);
        //退出恢复原样
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
            selectedIndex = -1;
            invalidate();
            updateOverlay("", false);
        } else {
            //当 old ！= 当前值&& 监听事件不为空
            if (oldChoice != c && listener != null) {
                isTouching=true;
                if (c >= 0 && c < tags.length) {
                    listener.onTouchingLetterChanged(tags[c]);
                    updateOverlay(tags[c], true);
                    selectedIndex = c;
                    invalidate();
                }
            }
        }

        // Every event is consumed, including the initial down, so this view keeps receiving the
        // rest of the gesture.
        return true;
    }


    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }


    /**
     * 设置显示当前选中字母的 TextView
     */
    public void setTextView(TextView textView) {
        this.overlayTextView = textView;
    }

    private void updateOverlay(String text, boolean show) {
        if (overlayTextView == null) return;
        if (show) {
            overlayTextView.setText(text);
            overlayTextView.setVisibility(View.VISIBLE);
            // Pull-to-refresh is suspended while the overlay is shown, so a vertical drag on the
            // index does not start a refresh.
            setLayoutEnabled(false);
        } else {
            overlayTextView.setVisibility(View.INVISIBLE);
            setLayoutEnabled(true);
        }

    }

    private void setLayoutEnabled(boolean enabled) {
        if (refreshLayout == null) return;
        refreshLayout.setEnabled(enabled);
    }

    public void setSelectString(String param) {
        // An empty or null value clears the highlight even during a drag. A non-empty value that
        // matches no tag leaves the previous selection in place.
        if (TextUtils.isEmpty(param)) selectedIndex = -1;
        if (isTouching) return;
        for (int i = 0; i < tags.length; i++) {
            if (tags[i].equals(param)) {
                selectedIndex = i;
                break;
            }
        }
        invalidate();
    }


}
