/*
 * Draws a string as word-wrapped lines that scroll vertically in a loop when they do not fit the
 * view's height. onMeasure splits the text with cutLineToWidth, computes contentHeight, and starts
 * or stops scrolling. onDraw paints every line shifted by offset and wraps lines that leave the
 * top back below the content. Scrolling runs through scrollHandler: message 0 is sent to start and
 * removed to stop, drags send message 1 with the pixel delta, and a tap toggles scrolling.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;

public class ScrollTextView extends TextView {

    String text = "";
    private int fixedWidth = -1;
    private int fixedHeight = -1;
    Handler scrollHandler;

    boolean scrolling = false;
    float contentHeight = 0;
    int scrollStep = 10;
    float scrollFactor = 0.5f;

    // 上次触摸点的位置
    float lastTouchY = 0;

    // 最初点击的位置
    public float downTouchY = 0;
    public float downTouchX = 0;

    float offset;
    ArrayList lines;
    boolean wasScrollingOnTouch;

    public ScrollTextView(Context context) {
        super(context);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns the longest prefix of text whose pieces fit in width pixels. A piece is one
     * character, or, for a non-CJK character at the start or after a space, the whole word up to
     * the next space plus that space. The result is always a prefix of exactly the consumed
     * length, which lets onMeasure cut it off by length. Example: for "ab cd" where "ab " fits,
     * i=0 takes "ab " and jumps to 2, then "c" and "d" are added one character at a time while
     * they fit.
     */
    private String cutLineToWidth(int width, String text) {
        StringBuffer strBuffer = new StringBuffer();
        StringBuffer lineBuffer = new StringBuffer();
        char letter;

        for (int i = 0; i < text.length(); i++) {
            letter = text.charAt(i);
            String letterString;

            Character.UnicodeBlock letterBlock = Character.UnicodeBlock
                    .of(letter);

            if (letterBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                    letterBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                    letterBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                    letterBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                    letterBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                    letterBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                letterString = Character.toString(letter);
            } else {
                letterString = Character.toString(letter);

                /*
                 * 以空格开始的单词整体加入，并补上空格
                 */
                if (i == 0 || text.charAt(i - 1) == ' ') {
                    // With no later space (the last word), the piece stays one character. A word
                    // wider than the whole width also falls back to one character so it can be
                    // broken.
                    int space = indexOfSpace(i, text);
                    if (space >= 0) {
                        letterString = text.substring(i, space) + " ";
                        float charWidth = getPaint().measureText(letterString);
                        if (charWidth > width) {
                            letterString = Character.toString(letter);
                        } else {
                            // The loop's i++ then steps past the space already included in the
                            // piece.
                            i = space;
                        }
                    }
                }
            }

            // 添加字符
            lineBuffer.append(letterString);

            /*
             * 当前行已经达到长度需要裁断
             */
            float charWidth = getPaint().measureText(lineBuffer.toString());

            // The first piece that overflows is dropped and ends the line; the caller starts the
            // next line from it. A line keeps at least its first piece, even one wider than width.
            if (charWidth <= width || strBuffer.length() == 0)/* 还有容纳空间，需要继续添加字符 */{
                strBuffer.append(letterString);
            } else/*
                     * 没有容纳空间，跳出循环
                     */{
                break;
            }
        }

        return strBuffer.toString();
    }

    /**
     * 获取start开始的第一个空格符号。 如果没有则-1
     */
    private static int indexOfSpace(int start, String s) {
        for (int i = start; i < s.length(); i++) {
            if (s.charAt(i) == ' ')
                return i;
        }
        return -1;
    }

    private void init() {
        scrollHandler = new ScrollHandler(this);
    }

    private void startScroll() {
        if (!scrolling) {
            scrollHandler.sendEmptyMessage(0);
            scrolling = true;
        }
    }

    public final void stopScroll() {
        if (scrolling) {
            // Only queued message 0 is removed; drag messages with what 1 stay in the queue.
            scrollHandler.removeMessages(0);
            scrolling = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x = getPaddingLeft();
        getPaddingTop();
        float lineHeight = getLineHeight();

        float size = getPaint().getTextSize();

        // Each baseline is offset plus the line's top plus the text size. Under a fixed height,
        // topy is fixedHeight - contentHeight when that is negative. A line above topy is moved
        // down by contentHeight, and a line within size pixels below topy is also drawn again
        // contentHeight lower. Example: with topy 0, contentHeight 200, offset -150, size 20 and
        // i=0, the baseline -130 becomes 70.
        for (int i = 0; i < lines.size(); i++) {
            float bottomy = offset + (i * lineHeight + size);
            float topy = 0;

            if (fixedHeight >= 0) { // 如果是定height模式
                topy = Math.min(0, fixedHeight - contentHeight);
            } else { // 不是定height模式
                topy = 0;
            }

            // 滚出顶部的行接到内容末尾
            if (bottomy < topy) {
                bottomy = contentHeight + bottomy;
            } else if (bottomy >= topy && bottomy < topy + size) {
                canvas.drawText((String) lines.get(i), x,
                        contentHeight + bottomy, getPaint());
            }

            // A baseline past the content end is drawn there and again one contentHeight higher,
            // so both copies show across the seam.
            if (bottomy >= contentHeight) {
                canvas.drawText((String) lines.get(i), x, bottomy, getPaint());
                bottomy -= contentHeight;
            }
            canvas.drawText((String) lines.get(i), x, bottomy, getPaint());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST shrinks the width to the text's single-line width when that is smaller.
        if (wmode == MeasureSpec.AT_MOST) {
            width = Math.min((int) Math.rint(getPaint().measureText(text)),
                    width);
            fixedWidth = -1;
        }
        if (wmode == MeasureSpec.EXACTLY) {
            fixedWidth = width;
        }

        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // 计算行
        lines = new ArrayList();

        // Splits the text into lines. cutLineToWidth returns at least one character, so remainder
        // shrinks each round even when width is too small for one character.
        String remainder = text;
        while (!remainder.equals("")) {
            String line = cutLineToWidth(width, remainder);
            lines.add(line);
            remainder = remainder.substring(line.length(), remainder.length());
        }

        // 计算内容高度
        contentHeight = (lines.size() * getLineHeight() + getPaddingBottom() + getPaddingTop());

        // 确定视图高度
        if (hmode == MeasureSpec.AT_MOST) {
            // AT_MOST caps the view at the content height. EXACTLY keeps the given height, which
            // may be smaller and then starts scrolling below.
            height = (int) Math.min(contentHeight, height);
            fixedHeight = -1;
        } else if (hmode == MeasureSpec.EXACTLY) {
            fixedHeight = height;
        }

        setMeasuredDimension(width, height);

        // Each measure pass restarts from the top and decides scrolling from whether the content
        // overflows the measured height.
        this.offset = 0;
        if (height < contentHeight) {
            startScroll();
        } else {
            stopScroll();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;

        int actionType = event.getAction();
        switch (actionType) {
            case MotionEvent.ACTION_DOWN: {
                downTouchY = lastTouchY = event.getY();
                downTouchX = event.getX();
                // A running scroll is paused while the finger is down and resumed on release.
                if (scrolling) {
                    stopScroll();
                    wasScrollingOnTouch = true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float offset = event.getY() - lastTouchY;
                lastTouchY = event.getY();

                Message m = Message.obtain();
                m.what = 1;
                // arg1 carries the vertical drag since the last event, truncated to whole pixels.
                m.arg1 = (int) offset;
                scrollHandler.sendMessage(m);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (wasScrollingOnTouch) {
                    startScroll();
                    wasScrollingOnTouch = false;
                }
                float dy = event.getY() - downTouchY;
                float dx = event.getX() - downTouchX;
                double distance = Math.sqrt(dy * dy
                        + dx * dx);
                // Movement under 5 pixels counts as a tap and toggles scrolling. On a scrolling
                // view, the down paused it and the release resumed it, so the toggle stops it. For
                // example, dx 3 and dy 4 give exactly 5, which is not a tap.
                if (distance < 5) {
                    if (scrolling) {
                        stopScroll();
                    } else {
                        startScroll();
                    }
                }
                break;
            }
            default:
                result = super.onTouchEvent(event);

        }

        return result;
    }

    public void setScrollText(String string) {
        // string must not be null, since onMeasure calls equals and measureText on it. The layout
        // request makes onMeasure rebuild the lines and decide scrolling again.
        this.text = string;
        requestLayout();
        invalidate();
        offset = 0;
    }

}
