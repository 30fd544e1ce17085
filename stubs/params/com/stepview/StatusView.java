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

    /**
     * Only a Context constructor exists in this stub, so it cannot be inflated from XML; Android
     * inflates a custom View through its (Context, AttributeSet) constructor.
     */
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
    public void setStatusList(List<String> statusList) { this.statusList = statusList; requestLayout(); invalidate(); }
    public float getLineLength() { return lineLength; }
    public void setLineLength(float lineLength) { this.lineLength = lineLength; requestLayout(); }
    public Typeface getLabelsTypeface() { return labelsTypeface; }
    public void setLabelsTypeface(Typeface typeface) { labelsTypeface = typeface; invalidate(); }
    public Typeface getStatusTypeface() { return statusTypeface; }
    public void setStatusTypeface(Typeface typeface) { statusTypeface = typeface; invalidate(); }

    /** The room of one step: its circle with its share of the lines, its label centred under it. */
    private float slot() {
        return stepCount > 0 ? (stepCount * 2 * radius + (stepCount - 1) * lineLength) / stepCount : 0;
    }

    /** A label broken at its spaces into lines that fit the step's room, so that the labels stay whole and apart. */
    private List<String> lines(String label) {
        paint.setTextSize(radius);
        paint.setTypeface(labelsTypeface);
        List<String> lines = new ArrayList<>();
        for (String word : label.split(" ")) {
            int last = lines.size() - 1;
            if (last >= 0 && paint.measureText(lines.get(last) + " " + word) <= slot() - radius / 2) {
                lines.set(last, lines.get(last) + " " + word);
            } else {
                lines.add(word);
            }
        }
        return lines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = 1;
        for (int i = 0; statusList != null && i < Math.min(stepCount, statusList.size()); i++) {
            rows = Math.max(rows, lines(statusList.get(i)).size());
        }
        setMeasuredDimension(Math.max((int) (stepCount * slot()), getSuggestedMinimumWidth()), (int) ((3.75f + 1.25f * rows) * radius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = radius;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius);
        for (int i = 0; i < stepCount; i++) {
            float x = (i + 0.5f) * slot();
            boolean done = i < currentCount;
            paint.setColor(done ? Color.DKGRAY : Color.LTGRAY);
            if (i > 0) {
                canvas.drawLine(x - slot() + radius, y, x - radius, y, paint);
            }
            canvas.drawCircle(x, y, radius, paint);
            paint.setColor(done ? Color.WHITE : Color.BLACK);
            paint.setTypeface(statusTypeface);
            canvas.drawText(String.valueOf(i + 1), x, y + radius / 3, paint);
            if (statusList != null && i < statusList.size()) {
                List<String> lines = lines(statusList.get(i));
                paint.setColor(Color.BLACK);
                for (int line = 0; line < lines.size(); line++) {
                    canvas.drawText(lines.get(line), x, (4 + 1.25f * line) * radius, paint);
                }
            }
        }
    }
}
