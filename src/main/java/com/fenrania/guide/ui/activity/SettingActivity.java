/*
 * Settings screen with a list of section names and the chosen section's fragment in
 * frame_container. initView creates six section fragments, uses their getSummary text as the row
 * labels, shows a device settings fragment first and marks row 0 as selected. onItemClick
 * highlights the tapped row and replaces the container content with the fragment at the same
 * position, so row order and fragmentList order must stay aligned.
 */
package com.fenrania.guide.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.fenrania.guide.R;
import com.fenrania.guide.app.ActivityManager;
import com.fenrania.guide.ui.fragment.TerminalFragment;
import com.fenrania.guide.ui.fragment.settingfragment.AboutFragment;
import com.fenrania.guide.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.guide.ui.fragment.settingfragment.DeviceSettingFragment;
import com.fenrania.guide.ui.fragment.settingfragment.FragmentItemAdapter;
import com.fenrania.guide.ui.fragment.settingfragment.NewCoordSettingFragment;
import com.fenrania.guide.ui.fragment.settingfragment.NewSensorSettingFragment;
import com.fenrania.guide.ui.fragment.settingfragment.WorkModeFragment;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends TitledActivity implements AdapterView.OnItemClickListener {


    private static final String TAG = "SettingActivity";

    private ListView listView;
    /**
     * One instance per section, reused on every click on its row; the list row position is the
     * index into this list.
     */
    private List<BaseSettingFragment> fragmentList = new ArrayList<>();
    private FragmentItemAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActivityManager.getInstance().pushStack(this);
        initView();
        setTitle(true, getResources().getString(R.string.menu_setting), false, false);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_setting_listView);
        listView.setOnItemClickListener(this);

        //初始化子菜单
        fragmentList.clear();
        fragmentList.add(new DeviceSettingFragment()); // 设备配置
        fragmentList.add(new WorkModeFragment()); // 工作模式
        fragmentList.add(new NewCoordSettingFragment()); // 坐标转换
        fragmentList.add(new NewSensorSettingFragment());
        fragmentList.add(new TerminalFragment());
        fragmentList.add(new AboutFragment());

        //默认显示
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A separate new instance rather than fragmentList.get(0), so a later tap on row 0
        // replaces it with the list's own device settings fragment.
        fragmentTransaction.replace(R.id.frame_container, new DeviceSettingFragment());
        fragmentTransaction.commit();

        //设置item适配器
        int size = fragmentList.size();
        String[] strs = new String[size];
        for (int i = 0; i < size; i++) {
            strs[i] = fragmentList.get(i).getSummary();
        }

        adapter = new FragmentItemAdapter(this, strs);

        listView.setAdapter(adapter);
        // Row 0 is highlighted to match the device settings fragment shown by default.
        adapter.setDefselect(0);

        LinearLayout ivBack = (LinearLayout) findViewById(R.id.ll_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getInstance().endActivity(SettingActivity.this);
            }
        });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception, for example an out-of-range position or a failing commit, is written to
        // the log file and the current section stays on screen.
        try {
            adapter.setDefselect(position);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragmentList.get(position));
            fragmentTransaction.commit();
            // Refreshes the rows so the highlight moves to the newly selected position.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogToFile.d(TAG, "列表点击出错:" + e.getMessage());
        }
    }


}
