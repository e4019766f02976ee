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
import com.tj.cn.baseframework.po.SiteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists work sites (bid, work zone, site id); a tap hands the site to the callback and closes.
 */
public class DialogWorkSiteList extends DialogFragment {
    private final List<SiteModel> dataBeans = new ArrayList<>();
    private DialogWorkSiteCallBack callBack;

    public void setCallbase(DialogWorkSiteCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The sites to list; the list is copied, so the caller may reuse its own.
     */
    public void setDataBeans(List<SiteModel> dataBeans) {
        this.dataBeans.clear();
        this.dataBeans.addAll(dataBeans);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pick_list, container, false);
        ((TextView) view.findViewById(R.id.tv_pick_title)).setText(R.string.select_work_site);
        List<String> labels = new ArrayList<>();
        for (SiteModel site : dataBeans) {
            labels.add(site.getDbName() + "  " + site.getAreaName() + "  " + site.getSiteId());
        }
        ListView list = (ListView) view.findViewById(R.id.lv_pick_items);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (callBack != null) {
                    callBack.onItemClick(position, dataBeans.get(position));
                }
                dismiss();
            }
        });
        return view;
    }

    public interface DialogWorkSiteCallBack {
        void onItemClick(int position, SiteModel siteModel);
    }
}
