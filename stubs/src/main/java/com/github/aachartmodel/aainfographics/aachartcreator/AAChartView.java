// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel, not served). The library draws
// with a web chart script that is not here, so this view draws the options itself on a canvas:
// each series as a line through its numeric values (x the index, gaps where a value is not a
// number), coloured by its zones, over the y axis range, with the axis plot lines (dashed as
// asked) and horizontal grid lines when their width is above 0.
package com.github.aachartmodel.aainfographics.aachartcreator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAPlotLinesElement;
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAXAxis;
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAYAxis;

import java.util.Map;

public class AAChartView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint plotLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private AAOptions options;

    public AAChartView(Context context) {
        this(context, null);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        plotLinePaint.setStyle(Paint.Style.STROKE);
        plotLinePaint.setStrokeWidth(density);
        gridPaint.setColor(0xffe6e6e6);
        setBackgroundColor(Color.WHITE);
    }

    public void setClearBackgroundColor(boolean clear) {
        setBackgroundColor(clear ? Color.TRANSPARENT : Color.WHITE);
    }

    public void aa_drawChartWithChartOptions(AAOptions chartOptions) {
        options = chartOptions;
        invalidate();
    }

    /** Replaces the series of the drawn chart (the stand-in does not animate). */
    public void aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(Object[] series, Boolean animation) {
        if (options != null) {
            options.series = series == null ? new Object[0] : series;
            invalidate();
        }
    }

    private static Float number(Object value) {
        return value instanceof Number ? ((Number) value).floatValue() : null;
    }

    private static int zoneColor(Object[] zones, float value, int fallback) {
        if (zones == null) {
            return fallback;
        }
        for (Object zone : zones) {
            if (!(zone instanceof Map)) {
                continue;
            }
            Map<?, ?> map = (Map<?, ?>) zone;
            Float limit = number(map.get("value"));
            if (limit == null || value < limit) {
                Object color = map.get("color");
                try {
                    return color == null ? fallback : Color.parseColor(String.valueOf(color));
                } catch (IllegalArgumentException e) {
                    return fallback;
                }
            }
        }
        return fallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (options == null) {
            return;
        }
        AAYAxis yAxis = options.getYAxis() == null ? new AAYAxis() : options.getYAxis();
        AAXAxis xAxis = options.getXAxis() == null ? new AAXAxis() : options.getXAxis();
        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        int count = 1;
        for (Object item : options.series) {
            if (item instanceof AASeriesElement) {
                Object[] data = ((AASeriesElement) item).data;
                count = Math.max(count, data.length);
                for (Object value : data) {
                    Float y = number(value);
                    if (y != null) {
                        dataMin = Math.min(dataMin, y);
                        dataMax = Math.max(dataMax, y);
                    }
                }
            }
        }
        // With no min or max set, the range is exactly the lowest and highest data value, where
        // the library's chart rounds it out to its ticks. With no numeric data it falls back to
        // 0..1, and a flat range is widened by 1 (every value 5 gives 5..6).
        float minY = yAxis.getMin() != null ? yAxis.getMin() : (dataMin == Float.MAX_VALUE ? 0f : dataMin);
        float maxY = yAxis.getMax() != null ? yAxis.getMax() : (dataMax == -Float.MAX_VALUE ? 1f : dataMax);
        if (maxY <= minY) {
            maxY = minY + 1f;
        }
        float minX = xAxis.getMin() != null ? xAxis.getMin() : 0f;
        float maxX = Math.max(minX + 1f, count - 1);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top;

        if (yAxis.getGridLineWidth() > 0) {
            gridPaint.setStrokeWidth(yAxis.getGridLineWidth());
            // These are always five evenly spaced lines at quarters of the plot height, not lines
            // at value ticks as the library's chart places them.
            for (int i = 0; i <= 4; i++) {
                float y = top + height * i / 4f;
                canvas.drawLine(left, y, left + width, y, gridPaint);
            }
        }
        if (yAxis.getPlotLines() != null) {
            for (AAPlotLinesElement plotLine : yAxis.getPlotLines()) {
                float y = top + height * (maxY - plotLine.getValue()) / (maxY - minY);
                try {
                    plotLinePaint.setColor(Color.parseColor(plotLine.getColor()));
                } catch (IllegalArgumentException e) {
                    plotLinePaint.setColor(Color.BLACK);
                }
                float unit = plotLinePaint.getStrokeWidth() * 3;
                switch (plotLine.getDashStyle()) {
                    case Dash:
                        plotLinePaint.setPathEffect(new DashPathEffect(new float[]{unit * 2, unit}, 0));
                        break;
                    case Dot:
                        plotLinePaint.setPathEffect(new DashPathEffect(new float[]{unit / 3, unit}, 0));
                        break;
                    case DashDot:
                        plotLinePaint.setPathEffect(new DashPathEffect(new float[]{unit * 2, unit, unit / 3, unit}, 0));
                        break;
                    default:
                        plotLinePaint.setPathEffect(null);
                        break;
                }
                canvas.drawLine(left, y, left + width, y, plotLinePaint);
            }
        }
        for (Object item : options.series) {
            if (!(item instanceof AASeriesElement)) {
                continue;
            }
            AASeriesElement series = (AASeriesElement) item;
            float lastX = 0;
            float lastY = 0;
            boolean hasLast = false;
            for (int i = 0; i < series.data.length; i++) {
                Float value = number(series.data[i]);
                if (value == null) {
                    hasLast = false;
                    continue;
                }
                float x = left + width * (i - minX) / (maxX - minX);
                float y = top + height * (maxY - value) / (maxY - minY);
                // Each segment takes the zone colour of its end point, so a segment that crosses a
                // zone bound is drawn in one colour, while the library's chart splits the line at
                // the bound.
                linePaint.setColor(zoneColor(series.zones, value, 0xff2196f3));
                if (hasLast) {
                    if (options.chartType == AAChartType.Spline) {
                        android.graphics.Path path = new android.graphics.Path();
                        path.moveTo(lastX, lastY);
                        float middle = (lastX + x) / 2f;
                        path.cubicTo(middle, lastY, middle, y, x, y);
                        canvas.drawPath(path, linePaint);
                    } else {
                        canvas.drawLine(lastX, lastY, x, y, linePaint);
                    }
                } else if (options.markerRadius > 0) {
                    canvas.drawPoint(x, y, linePaint);
                }
                lastX = x;
                lastY = y;
                hasLast = true;
            }
        }
    }
}
