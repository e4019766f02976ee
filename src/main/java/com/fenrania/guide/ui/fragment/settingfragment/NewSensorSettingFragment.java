/*
 * Shows the sensor settings menu: four entries, each pairing a string-resource title with a device
 * activity class. Tapping one starts its activity via ActivityItemAdapter. The host from onAttach
 * serves as the adapter's context, and the summary comes from BaseApp.activity in the constructor.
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
import com.fenrania.guide.ui.activity.device.AngleDeviceActivity;
import com.fenrania.guide.ui.activity.device.ElectricDeviceActivity;
import com.fenrania.guide.ui.activity.device.EncoderDeviceActivity;
import com.fenrania.guide.ui.activity.device.TransDeviceActivity;

import java.util.ArrayList;
import java.util.List;

public class NewSensorSettingFragment extends BaseSettingFragment {

    private static final String TAG = "NewSensorSettingFragment";

    public NewSensorSettingFragment() {
        super();
        // BaseApp.activity must be non-null when this fragment is constructed.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.newsensor_setting);
    }

    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        // Requires an Activity host; this runs before onCreateView, so initView sees mActivity
        // already set.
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
        // The layout used is fragment_service_setting, whose ListView lv_sensor_device holds the
        // entries.
        View mView = inflater.inflate(R.layout.fragment_service_setting, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        ListView mLvDevices=(ListView)view.findViewById(R.id.lv_sensor_device);

        // Display order follows add order; to add a sensor screen, append another SettingItem
        // here.
        List<SettingItem> list=new ArrayList<>();
        list.add(new SettingItem(getString(R.string.angle_device_setting), AngleDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.electric_device_setting), ElectricDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.encoder_device_setting), EncoderDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.trans_device_setting), TransDeviceActivity.class));

        ActivityItemAdapter adapter=new ActivityItemAdapter(mActivity,list);
        adapter.setListener(new ActivityItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Class<?> clz) {
                // Opens the activity class reported by the tapped row.
                Intent intent=new Intent(getActivity(),clz);
                startActivity(intent);
            }
        });
        mLvDevices.setAdapter(adapter);
    }
}
