/*
 * Shows a list of text items as a vertical column. The item at selectedIndex is drawn in a
 * highlight paint at 80% of the view's height, with earlier items stacked above and later ones
 * below, 50 pixels apart. The list starts with one placeholder item and can be replaced through
 * setList.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalScrollTextView extends TextView {

    public int selectedIndex = 0;
    public boolean running = false;
    private float centerX;
    private float centerY;
    private Paint textPaint;
    private Paint highlightPaint;

    private List items;
    private int viewHeight;
    Handler handler = new Handler();
    Runnable scrollTask = new ScrollTask(this);

    public VerticalScrollTextView(Context context) {
        super(context);
        init();
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * items has no initializer and is still null here, so the placeholder is always created. Both
     * paints share the same text size from a dimension resource.
     */
    private void init() {
        setFocusable(true);
        if (items == null) {
            items = new ArrayList();
            ScrollItem item = new ScrollItem("点击话筒开始说话");
            items.add(0, item);
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float dim = getResources().getDimension(2131361796);
        textPaint.setTextSize(dim);
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.SERIF);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setTextSize(dim);
        highlightPaint.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = textPaint;
        Paint p = highlightPaint;
        paint.setTextAlign(Paint.Align.CENTER);

        float y = 0, size = 50; // 行间距

        // A selectedIndex of -1 draws nothing beyond the superclass text; any other value must
        // index into items.
        if (selectedIndex == -1) {
            return;
        }
        // 突出显示当前行
        p.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(((ScrollItem) items.get(selectedIndex)).getText(),
                centerX, centerY, p);
        
        // 往上画
        y = centerY;
        // Items above stop once a baseline would fall above the top. For example, with height 500
        // (centerY 400) they sit at 350 down to 0, at most eight of them.
        for (int i = selectedIndex - 1; i >= 0; i--) {
            y -= size;
            if (y < 0) {
                break;
            }
            canvas.drawText(((ScrollItem) items.get(i)).getText(),
                    centerX, y, paint);
        }
        
        // 往下画
        y = centerY;
        for (int i = selectedIndex + 1; i < items.size(); i++) {
            y += size;
            // Items below stop past viewHeight, so with height 500 only baselines 450 and 500 are
            // drawn.
            if (y > viewHeight) {
                break;
            }
            canvas.drawText(((ScrollItem) items.get(i)).getText(),
                    centerX, y, paint);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w * 0.5f;
        viewHeight = h;
        centerY = h * 0.8f;// 把y定位到 80% 的位置
    }

    /**
     * The new list is used from the next draw, and selectedIndex is not adjusted to it.
     */
    public void setList(List list) {
        items = list;
    }

}
