/*
 * Custom view that keeps the last satellite map, ordered by key, and splits its width into equal
 * slots. Each slot gets a bar centred in it and the satellite number beneath.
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
import java.util.TreeMap;

/**
 * Signal strength: a bar per satellite, by number, its height the SNR out of MAX_SNR, the number
 * under it.
 */
public class SatellitesSNRView extends View {
    public static final int MAX_SNR = 60;
    private static final float LABEL_HEIGHT = 30f;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<SatelliteEntity> satellites = new ArrayList<>();

    public SatellitesSNRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.rgb(0x5e, 0x60, 0xd6));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(20f);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setGSVMap(HashMap<Integer, SatelliteEntity> map) {
        satellites = new ArrayList<>(new TreeMap<>(map).values());
        invalidate();
    }

    public void clearSatellites() {
        satellites = Collections.emptyList();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning early on no satellites also keeps the slot width from dividing by zero.
        if (satellites.isEmpty()) return;
        float slot = (float) getWidth() / satellites.size();
        float bottom = getHeight() - LABEL_HEIGHT;
        for (int i = 0; i < satellites.size(); i++) {
            SatelliteEntity sat = satellites.get(i);
            // Clamped, so a signal above MAX_SNR cannot draw past the top edge.
            float snr = Math.min(sat.mSnr, MAX_SNR);
            // Each bar fills the middle half of its slot; for example, width 400 and 8 satellites
            // give slots of 50 and bars 25 wide starting 12.5 in.
            float left = i * slot + slot / 4;
            // With height 230 the bar area ends at 200; an SNR of 45 reaches up to 200 - 200 × 45
            // / 60 = 50.
            canvas.drawRect(left, bottom - bottom * snr / MAX_SNR, left + slot / 2, bottom, barPaint);
            canvas.drawText(String.valueOf(sat.mPrn), i * slot + slot / 2, getHeight() - 6f, textPaint);
        }
    }
}
