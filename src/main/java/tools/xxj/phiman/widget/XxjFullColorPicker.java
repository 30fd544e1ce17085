/*
 * Draws a full color field: a hue gradient runs across the width, and over it a vertical layer
 * fades from white at the top to clear at the middle, then from clear to black at the bottom.
 * onLayout fits the bounds to the view and creates both shaders once. onDraw paints the two layers
 * and, while a touch is active, a crosshair through the touch point. onTouchEvent clamps the touch
 * into the bounds, tracks whether a finger is down, and redraws after every event.
 */
package tools.xxj.phiman.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;

public class XxjFullColorPicker extends XxjColorPicker {
    /**
     * Covers the whole view after onLayout; serves as the fill area and as the clamp range for
     * touches.
     */
    private RectF bounds;
    private Paint hueFillPaint;
    private Paint valueFillPaint;
    private Paint crosshairPaint;
    private Shader hueShader;
    private Shader valueShader;
    private Context context;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; the crosshair is drawn only while it
     * is set.
     */
    private boolean touching;

    private float touchX;
    private float touchY;
    /**
     * Crosshair bar thickness in pixels; 2dp by default.
     */
    private float lineWidth;

    /**
     * Hue runs red, yellow, green, cyan, blue, magenta and back to red, spaced evenly because the
     * gradient gets no positions.
     */
    private static final int[] HUE_COLORS = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF,
            0xFFFF00FF, 0xFFFF0000};
    /**
     * The doubled 0.5 stop gives a hard switch at mid-height between the two transparent colors,
     * so the top half fades white to clear and the bottom half clear to black.
     */
    private static final int[] VALUE_COLORS = {0xFFFFFFFF, 0x00FFFFFF, 0x00000000, 0xFF000000};
    private static final float[] VALUE_STOPS = {0.f, 0.5f, 0.5f, 1f};

    public XxjFullColorPicker(Context context) {
        super(context);
        init(context);
    }

    public XxjFullColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XxjFullColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Keeps the view at least 20dp tall, converted to pixels for the screen density.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics));

        bounds = new RectF();
        valueFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hueFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        crosshairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Half-transparent black, so the colors under the crosshair still show.
        crosshairPaint.setColor(0x80000000);
        lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics);
    }

    protected void onDraw(Canvas canvas) {
        canvas.drawRect(bounds, hueFillPaint);
        canvas.drawRect(bounds, valueFillPaint);
        if (touching) {
            // Each bar reaches half the line width to either side of the touch; 4px wide at x=100
            // covers 98 to 102.
            float edge = lineWidth / 2;
            canvas.drawRect(touchX - edge, 0, touchX + edge, getHeight(), crosshairPaint);
            canvas.drawRect(0, touchY - edge, getWidth(), touchY + edge, crosshairPaint);
        }
        super.onDraw(canvas);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();

        bounds.left = 0;
        bounds.top = 0;
        bounds.right = w;
        bounds.bottom = h;

        // Built only on the first layout, so the gradients keep the size of that layout; MIRROR
        // tiling fills any larger area later on.
        if (hueShader == null) {
            hueShader = new LinearGradient(bounds.left, 0, bounds.right, 0, HUE_COLORS, null, Shader.TileMode.MIRROR);
            hueFillPaint.setShader(hueShader);
        }

        if (valueShader == null) {
            valueShader = new LinearGradient(0, bounds.top, 0, bounds.bottom, VALUE_COLORS, VALUE_STOPS, Shader.TileMode.MIRROR);
            valueFillPaint.setShader(valueShader);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Clamping keeps the crosshair inside the view when the finger leaves it; x=-10 becomes 0.
        touchX = event.getX();
        touchY = event.getY();
        if (touchX < bounds.left) {
            touchX = bounds.left;
        } else if (touchX > bounds.right) {
            touchX = bounds.right;
        }
        if (touchY < bounds.top) {
            touchY = bounds.top;
        } else if (touchY > bounds.bottom) {
            touchY = bounds.bottom;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                getOnColorChangedListener();
                break;
            case MotionEvent.ACTION_MOVE:
                getOnColorChangedListener();
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                getOnColorChangedListener();
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                getOnColorChangedListener();
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    public void setLineWidth(float width) {
        setLineWidth(TypedValue.COMPLEX_UNIT_PX, width);
    }

    /**
     * Converts the width to pixels with the display metrics; the new width shows at the next
     * redraw.
     */
    public void setLineWidth(int unit, float width) {
        this.lineWidth = TypedValue.applyDimension(unit, width, context.getResources().getDisplayMetrics());
    }

}
