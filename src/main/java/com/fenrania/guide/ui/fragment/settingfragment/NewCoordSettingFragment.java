/*
 * Shows the coordinate settings menu: seven entries, each pairing a string-resource title with a
 * coordinate activity class, in the order added. Tapping an entry starts that activity through
 * ActivityItemAdapter's callback. The host captured in onAttach becomes the adapter's context, and
 * the summary text is set in the constructor.
 */
package com.fenrania.guide.ui.fragment.settingfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenrania.guide.R;
import com.fenrania.guide.app.BaseApp;
import com.fenrania.guide.ui.activity.coord.ElevationActivity;
import com.fenrania.guide.ui.activity.coord.EllipseActivity;
import com.fenrania.guide.ui.activity.coord.EllipseTransActivity;
import com.fenrania.guide.ui.activity.coord.ParamCalculateActivity;
import com.fenrania.guide.ui.activity.coord.PlaneActivity;
import com.fenrania.guide.ui.activity.coord.PointCorrectionActivity;
import com.fenrania.guide.ui.activity.coord.ProjectionActivity;

import java.util.ArrayList;
import java.util.List;

public class NewCoordSettingFragment extends BaseSettingFragment {

    private static final String TAG = "NewCoordSettingFragment";

    public NewCoordSettingFragment() {
        super();
        // BaseApp.activity must already be set when this fragment is constructed.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.newcoord_setting);
    }

    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        // The host must be an Activity for this cast. Since onAttach precedes onCreateView,
        // initView can rely on mActivity.
        mActivity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_new_coord_setting, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        // The ListView is looked up in fragment_new_coord_setting, the layout inflated in
        // onCreateView.
        ListView mLvDevices=(ListView)view.findViewById(R.id.lv_coord_setting);

        // Rows appear in the order added; each title string is paired with the activity its row
        // opens.
        List<SettingItem> list=new ArrayList<>();
        list.add(new SettingItem(getString(R.string.coord_ellipse_setting), EllipseActivity.class));
        list.add(new SettingItem(getString(R.string.coord_projection_setting), ProjectionActivity.class));
        list.add(new SettingItem(getString(R.string.coord_ellipseTrans_setting), EllipseTransActivity.class));
        list.add(new SettingItem(getString(R.string.coord_plane_setting), PlaneActivity.class));
        list.add(new SettingItem(getString(R.string.coord_elevation_setting), ElevationActivity.class));
        list.add(new SettingItem(getString(R.string.coord_paramCalculate_setting), ParamCalculateActivity.class));
        list.add(new SettingItem(getString(R.string.coord_correction_setting), PointCorrectionActivity.class));

        ActivityItemAdapter adapter=new ActivityItemAdapter(mActivity,list);
        adapter.setListener(new ActivityItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Class<?> clz) {
                // Starts the activity class reported by the tapped row.
                Intent intent=new Intent(getActivity(),clz);
                startActivity(intent);
            }
        });
        mLvDevices.setAdapter(adapter);
    }

}
