/*
 * Abstract base view for color pickers that passes each of the three standard View constructors
 * through and offers subclasses a helper that blends two ARGB colors channel by channel.
 */
package tools.xxj.phiman.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** 调色器基类
 */
public abstract  class XxjColorPicker extends View {

    /**色值变化接口回调*/
    public interface OnColorChangedListener {
    }
    
    public OnColorChangedListener getOnColorChangedListener() {
        return null;
    }
    
    public void setOnColorChangedListener(OnColorChangedListener listener) {

    }

    public XxjColorPicker(Context context) {
        super(context);
    }

    public XxjColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XxjColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Linear step from a toward b, rounded to an int: proportion 0 gives a, 1 gives b, and a=0,
     * b=255 at 0.5f gives 0 + round(127.5) = 128.
     */
    private int interpolate(int a, int b, float proportion) {
        return a + Math.round(proportion * (b - a));
    }
    /**
     * 返回带有给定比例的两种色值之间的颜色比例
     *
     * @param a
     *          点1处的色值
     * @param b
     *          点2处的色值
     * @param proportion
     *          比例
     * @return 带某一比例的色值
     */
    protected int interpolateColor(int a, int b, float proportion) {
        // Alpha is split out and blended like the color channels, so transparency changes too;
        // 0xFFFF0000 to 0x00000000 at 0.5f gives alpha 255 + round(-127.5) = 128 and red 128.
        int or = Color.red(a);
        int og = Color.green(a);
        int ob = Color.blue(a);
        int oa = Color.alpha(a);
        int nr = Color.red(b);
        int ng = Color.green(b);
        int nb = Color.blue(b);
        int na = Color.alpha(b);
        int a1 = interpolate(oa, na, proportion);
        int r1 = interpolate(or, nr, proportion);
        int g1 = interpolate(og, ng, proportion);
        int b1 = interpolate(ob, nb, proportion);
        return Color.argb(a1, r1, g1, b1);
    }
}
