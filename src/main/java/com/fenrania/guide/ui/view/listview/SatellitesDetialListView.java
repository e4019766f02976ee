/*
 * ListView backed by its own string adapter; setGSVMap rebuilds every row from the map, and
 * clearSatellites empties it.
 */
package com.fenrania.guide.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;

import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

/**
 * A row per satellite, by number: system and number, elevation, azimuth and SNR.
 */
public class SatellitesDetialListView extends ListView {
    private final ArrayAdapter<String> adapter;

    public SatellitesDetialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
    }

    public void setGSVMap(HashMap<Integer, SatelliteEntity> map) {
        adapter.clear();
        // TreeMap orders the entries by their Integer keys, so rows follow key order whatever the
        // HashMap's order.
        for (SatelliteEntity sat : new TreeMap<>(map).values()) {
            // Locale.US keeps the digits ASCII; for example, system "GP", number 5, elevation 45,
            // azimuth 120 and SNR 38 give "GP05  45°  120°  38 dB".
            adapter.add(String.format(Locale.US, "%s%02d  %d°  %d°  %d dB", sat.mSystem, sat.mPrn,
                    sat.mElevation, sat.mAzimuth, sat.mSnr));
        }
    }

    public void clearSatellites() {
        adapter.clear();
    }
}
