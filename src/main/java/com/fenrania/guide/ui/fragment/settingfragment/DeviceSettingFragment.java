/*
 * Shows the device settings menu: seven entries, each pairing a string-resource title with a
 * device activity class, in the order added. Tapping an entry starts that activity through
 * ActivityItemAdapter's callback. The host context captured in onAttach becomes the adapter's
 * context, and the summary text is read in the constructor.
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
import com.fenrania.guide.ui.activity.device.BoardDeviceActivity;
import com.fenrania.guide.ui.activity.device.CanDeviceActivity;
import com.fenrania.guide.ui.activity.device.DiffDeviceActivity;
import com.fenrania.guide.ui.activity.device.IotDeviceActivity;
import com.fenrania.guide.ui.activity.device.RadioDeviceActivity;
import com.fenrania.guide.ui.activity.device.SdkCorsDeviceActivity;
import com.fenrania.guide.ui.activity.device.UploadDeviceActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingFragment extends BaseSettingFragment {

    private static final String TAG = "DeviceSettingFragment";

    public DeviceSettingFragment() {
        super();
        // Reads through BaseApp.activity, which must be set before the fragment is constructed.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.device_etting);
    }

    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        // The cast requires the host context to be an Activity. onAttach runs before onCreateView,
        // so mActivity is set when initView uses it.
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
        View mView = inflater.inflate(R.layout.fragment_device_setting, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        ListView mLvDevices=(ListView)view.findViewById(R.id.lv_device_setting);

        // Rows appear on screen in the order they are added; adding an entry here adds a row that
        // opens its activity.
        List<SettingItem> list=new ArrayList<>();
        list.add(new SettingItem(getString(R.string.board_device_setting), BoardDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.diff_device_setting), DiffDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.sixents_device_setting), SdkCorsDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.radio_device_setting), RadioDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.can_device_setting), CanDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.upload_device_setting), UploadDeviceActivity.class));
        list.add(new SettingItem(getString(R.string.iot_device_setting), IotDeviceActivity.class));

        ActivityItemAdapter adapter=new ActivityItemAdapter(mActivity,list);
        adapter.setListener(new ActivityItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Class<?> clz) {
                // Starts the tapped entry's activity from the fragment's host.
                Intent intent=new Intent(getActivity(),clz);
                startActivity(intent);
            }
        });
        mLvDevices.setAdapter(adapter);
    }

}
