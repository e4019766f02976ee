/*
 * Keeps the pile points of one piling zone readable from any thread while loads run on a private
 * worker. Loads finish in call order and the last one wins. The caller gets no completion signal
 * and sees new points only by calling getPilePoints again. A failed load leaves the previous list
 * in place.
 */
package com.tj.cn.baseframework.bus.track;

import android.util.Log;

import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.dao.impl.BaseDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The pile points of the piling zone being worked. Its data source reads them from the database
 * (by row, then sequence) on a background thread, one load after another; the points of the last
 * load are kept for the work shop.
 */
public class TrackComponent {
    private static final String TAG = "TrackComponent";

    /**
     * Volatile, so the worker's assignment becomes visible to reading threads. It starts as an
     * empty immutable list, never null.
     */
    private volatile List<PilePointModel> pilePoints = Collections.emptyList();

    /**
     * A single thread runs the loads one at a time; as a daemon thread it does not hold the
     * process open.
     */
    private final ExecutorService loader = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    private final IDataSource dataSource = new IDataSource() {
        @Override
        public void asynLoadData(final String siteIntervalId) {
            loader.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Binding the id as a ? argument keeps it out of the SQL text, so any
                        // characters in it are matched literally.
                        SqlParam param = new SqlParam.Builder(PilePointModel.class)
                                .selection("SiteIntervalId = ?", new String[]{siteIntervalId})
                                .orderBy("Row, Sequence")
                                .build();
                        // BaseDaoImpl's constructor is protected, hence the anonymous subclass.
                        // The list is fully built before the single assignment, so readers never
                        // see it half-filled.
                        pilePoints = Collections.unmodifiableList(
                                new BaseDaoImpl<PilePointModel>(PilePointModel.class) {
                                }.queryAll(param));
                    } catch (Exception e) {
                        // Any failure, including queryAll's IllegalStateException, ends here and
                        // leaves pilePoints unchanged.
                        Log.e(TAG, "asynLoadData " + siteIntervalId + ": " + e.getMessage());
                    }
                }
            });
        }
    };

    public IDataSource getDataSource() {
        return dataSource;
    }

    /**
     * The points last loaded; empty before the first load.
     */
    public List<PilePointModel> getPilePoints() {
        // Both the empty start value and every loaded list are unmodifiable, so a caller that
        // tries to change them gets UnsupportedOperationException.
        return pilePoints;
    }
}
