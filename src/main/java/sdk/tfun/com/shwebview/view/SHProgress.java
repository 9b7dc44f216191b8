/*
 * Draws a progress bar with a black label of the form "Loading... N%" centred over it. N is
 * progress times 100 divided by the maximum, using integer division: for example, 37 of 200 gives
 * 3700 / 200 = 18%. The label is rebuilt from the current progress on every draw.
 */
package sdk.tfun.com.shwebview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SHProgress extends ProgressBar {
    Paint mPaint;
    String text;
    public SHProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initText();
    }
    public SHProgress(Context context, AttributeSet attrs) {
        super(context,attrs);
        initText();
    }
    public SHProgress(Context context) {
        super(context);
        initText();
    }
    @Override
    public synchronized void setProgress(int progress) {
        // The label is updated before invalidating, but onDraw recomputes it from getProgress
        // anyway.
        setText(progress);
        invalidate();
        super.setProgress(progress);
    }
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        setText();
        super.onDraw(canvas);
        Rect rect = new Rect();
        // The text size is set before the bounds are measured, so the label is centred.
        mPaint.setTextSize(30);
        mPaint.getTextBounds(text, 0, text.length(), rect);
        // Subtracting the text bounds' centre from the view's centre places the text in the
        // middle; bounds are measured from the baseline, so centerY is negative and y moves down
        // to the baseline.
        int x = getWidth()/2-rect.centerX();
        int y = getHeight()/2-rect.centerY();
        canvas.drawText(text, x, y, mPaint);
    }
    private void initText() {
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
    }
    private void setText() {
        setText(getProgress());
    }
    private void setText(int progress) {
        text = "Loading... " + progress*100/getMax() + "%";
    }
}
