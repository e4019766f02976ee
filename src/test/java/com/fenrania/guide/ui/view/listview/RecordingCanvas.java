/*
 * Canvas subclass that records, in call order, the coordinates of rectangles and circles and the
 * strings of texts, without drawing anything, so tests can assert on what a view draws. Paint is
 * ignored. Only these three overloads are captured: drawRect with a RectF or drawText with a char
 * array still go to Canvas and are not recorded.
 */
package com.fenrania.guide.ui.view.listview;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rectangles, circles and texts drawn on it.
 */
public class RecordingCanvas extends Canvas {
    /**
     * Each entry is {left, top, right, bottom}.
     */
    public final List<float[]> rects = new ArrayList<>();
    /**
     * Each entry is {cx, cy, radius}.
     */
    public final List<float[]> circles = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        rects.add(new float[]{left, top, right, bottom});
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        circles.add(new float[]{cx, cy, radius});
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        texts.add(text);
    }
}
