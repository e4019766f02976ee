package com.fenrania.guide.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.guide.R;
import com.fenrania.guide.app.BaseApp;
import com.tj.cn.baseframework.po.PilingZoneModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the piling zones of a site (name and mileage); a tap hands the zone to the callback and
 * closes.
 */
public class DialogInterval extends DialogFragment {
    private static final String TAG = "DialogInterval";
    private final List<PilingZoneModel> dataBeans = new ArrayList<>();
    private DialogIntervalCallBack callBack;

    public void setCallBack(DialogIntervalCallBack callBack) {
        this.callBack = callBack;
    }

    public void setDataBeans(List<PilingZoneModel> dataBeans) {
        this.dataBeans.clear();
        if (dataBeans != null) {
            this.dataBeans.addAll(dataBeans);
        }
    }

    /**
     * Shows over the current activity (BaseApp.activity).
     */
    public void show() {
        show(BaseApp.activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pick_list, container, false);
        ((TextView) view.findViewById(R.id.tv_pick_title)).setText(R.string.select_piling_zone);
        List<String> labels = new ArrayList<>();
        for (PilingZoneModel zone : dataBeans) {
            labels.add(zone.getPilingZoneName() + "  " + zone.getStartMile() + " - " + zone.getEndMile());
        }
        ListView list = (ListView) view.findViewById(R.id.lv_pick_items);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (callBack != null) {
                    callBack.setIntervalClick(position, dataBeans.get(position));
                }
                dismiss();
            }
        });
        return view;
    }

    public interface DialogIntervalCallBack {
        void setIntervalClick(int position, PilingZoneModel model);
    }
}
