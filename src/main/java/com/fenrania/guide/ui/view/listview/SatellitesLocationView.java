/*
 * Custom view that keeps the last satellite map as a list and redraws on each update. onDraw
 * scales the plot to the smaller half-dimension of the view and turns each satellite's azimuth and
 * elevation into a dot position.
 */
package com.fenrania.guide.ui.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Sky plot: rings at elevation 0, 30 and 60 degrees, north up, and a dot per satellite at its
 * azimuth (clockwise from north) and elevation (the centre is 90), coloured by system as the
 * legend shows.
 */
public class SatellitesLocationView extends View {
    public static final float DOT_RADIUS = 8f;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint satPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Replaced, never changed in place, by setGSVMap and clearSatellites; each replacement calls
     * invalidate.
     */
    private List<SatelliteEntity> satellites = new ArrayList<>();

    public SatellitesLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.GRAY);
    }

    public void setGSVMap(HashMap<Integer, SatelliteEntity> map) {
        satellites = new ArrayList<>(map.values());
        invalidate();
    }

    public void clearSatellites() {
        satellites = Collections.emptyList();
        invalidate();
    }

    /**
     * The legend's colours: GPS, GLONASS, BeiDou, Galileo, others.
     */
    public static int systemColor(String system) {
        if ("GP".equals(system)) return Color.BLUE;
        if ("GL".equals(system)) return Color.RED;
        if ("GB".equals(system) || "BD".equals(system)) return Color.rgb(0xff, 0x98, 0x00);
        if ("GA".equals(system)) return Color.GREEN;
        return Color.GRAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // DOT_RADIUS is subtracted so a dot on the horizon ring stays inside the view; for
        // example, 400 by 300 gives centre 200,150 and radius 142.
        float radius = Math.min(cx, cy) - DOT_RADIUS;
        for (int ring = 0; ring < 3; ring++) {
            // For radius 142, rings 0 to 2 get radii 142, 94.7 and 47.3, which are elevations 0,
            // 30 and 60.
            canvas.drawCircle(cx, cy, radius * (3 - ring) / 3, gridPaint);
        }
        canvas.drawLine(cx - radius, cy, cx + radius, cy, gridPaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, gridPaint);
        for (SatelliteEntity sat : satellites) {
            // Elevation maps linearly to distance from the centre; for example, 30 degrees on
            // radius 142 gives 142 × 60 / 90 = 94.7.
            double r = radius * (90 - sat.mElevation) / 90.0;
            double az = Math.toRadians(sat.mAzimuth);
            satPaint.setColor(systemColor(sat.mSystem));
            // Sine for x and minus cosine for y put azimuth 0 straight up and 90 to the right;
            // azimuth 90 at r 94.7 lands at 294.7,150.
            canvas.drawCircle((float) (cx + r * Math.sin(az)), (float) (cy - r * Math.cos(az)), DOT_RADIUS, satPaint);
        }
    }
}
