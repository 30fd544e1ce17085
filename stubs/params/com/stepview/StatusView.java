// Stands in for params.com.stepview.StatusView (see StatusViewScroller): numbered circles joined by lines,
// the steps up to the current one filled, each with its label underneath.
package params.com.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StatusView extends View {
    private int stepCount;
    private int currentCount;
    private List<String> statusList = new ArrayList<>();
    private float lineLength;
    private Typeface labelsTypeface;
    private Typeface statusTypeface;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public StatusView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        lineLength = 4 * radius;
    }

    public int getStepCount() { return stepCount; }
    public void setStepCount(int stepCount) { this.stepCount = stepCount; requestLayout(); }
    public int getCurrentCount() { return currentCount; }
    public void setCurrentCount(int currentCount) { this.currentCount = currentCount; invalidate(); }
    public List<String> getStatusList() { return statusList; }
    public void setStatusList(List<String> statusList) { this.statusList = statusList; invalidate(); }
    public float getLineLength() { return lineLength; }
    public void setLineLength(float lineLength) { this.lineLength = lineLength; requestLayout(); }
    public Typeface getLabelsTypeface() { return labelsTypeface; }
    public void setLabelsTypeface(Typeface typeface) { labelsTypeface = typeface; invalidate(); }
    public Typeface getStatusTypeface() { return statusTypeface; }
    public void setStatusTypeface(Typeface typeface) { statusTypeface = typeface; invalidate(); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (stepCount * 2 * radius + Math.max(0, stepCount - 1) * lineLength);
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), (int) (5 * radius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = radius;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius);
        for (int i = 0; i < stepCount; i++) {
            float x = radius + i * (2 * radius + lineLength);
            boolean done = i < currentCount;
            paint.setColor(done ? Color.DKGRAY : Color.LTGRAY);
            if (i > 0) {
                canvas.drawLine(x - radius - lineLength, y, x - radius, y, paint);
            }
            canvas.drawCircle(x, y, radius, paint);
            paint.setColor(done ? Color.WHITE : Color.BLACK);
            paint.setTypeface(statusTypeface);
            canvas.drawText(String.valueOf(i + 1), x, y + radius / 3, paint);
            if (statusList != null && i < statusList.size()) {
                paint.setColor(Color.BLACK);
                paint.setTypeface(labelsTypeface);
                canvas.drawText(statusList.get(i), x, 4 * radius, paint);
            }
        }
    }
}
