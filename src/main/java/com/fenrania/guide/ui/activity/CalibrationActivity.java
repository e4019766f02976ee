/*
 * Calibration settings screen where a list selects which of four setting fragments is shown in one
 * container. onCreate registers the activity with ActivityManager and builds the list rows from
 * each fragment's getSummary, showing the inclination fragment first. Clicking another row hides
 * the previous fragment, adds the new one on first use, shows it and records its index in
 * lastIndex, so fragments keep their state across switches. The back row ends the activity through
 * ActivityManager, which also removes it from the shared stack.
 */
package com.fenrania.guide.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrania.guide.R;
import com.fenrania.guide.app.ActivityManager;
import com.fenrania.guide.ui.fragment.CarParameterFragment;
import com.fenrania.guide.ui.fragment.DropModelFragment;
import com.fenrania.guide.ui.fragment.InclinationFragment;
import com.fenrania.guide.ui.fragment.TransducerFragment;
import com.fenrania.guide.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.guide.ui.fragment.settingfragment.FragmentItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class CalibrationActivity extends TitledActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "CalibrationActivity";
    private ListView listView;
    private LinearLayout mIvBack;
    private FragmentItemAdapter adapter;
    private DropModelFragment dropModelFragment;
    private TransducerFragment transducerFragment;
    private CarParameterFragment carParameterFragment;
    private InclinationFragment inclinationFragment;
    /**
     * Its order defines the rows: index i here matches strs[i] and the click position.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Starts at 0 to match the fragment added first in initView and the adapter's default
     * selection.
     */
    private int lastIndex = 0; //上一次点击的列表项索引
    private String[] strs;
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration);
        // ActivityManager.init must already have run in BaseApp.onCreate, or getInstance throws
        // here.
        ActivityManager.getInstance().pushStack(this);

        initView();
        setTitle(true,getResources().getString(R.string.strcalibration_cfg),false,false);
    }

    /**
     * 初始化列表
     */
    private void initView() {
        listView = findViewById(R.id.lv_calibration_table_cfg);

        listView.setOnItemClickListener(this);//给listview添加点击事件监听器
        if (dropModelFragment == null) {
            dropModelFragment = new DropModelFragment();
        }
        if (transducerFragment == null) {
            transducerFragment = new TransducerFragment();
        }
        if(inclinationFragment==null){
            inclinationFragment = new InclinationFragment();
        }
        if(carParameterFragment==null){
            carParameterFragment = new CarParameterFragment();
        }
        // Insertion order sets the row order: 0 inclination, 1 transducer, 2 car parameter, 3 drop
        // model.
        fragmentList.add( inclinationFragment);
        fragmentList.add(transducerFragment);
        fragmentList.add( carParameterFragment);
        fragmentList.add( dropModelFragment);
        int size = fragmentList.size();
        strs = new String[size];
        Object[] objarr = fragmentList.toArray();

        for (int i = 0; i < size; i++) {
            // Every fragment in the list must be a BaseSettingFragment or this cast throws;
            // getSummary is called before any fragment is attached.
            strs[i] = ((BaseSettingFragment) objarr[i]).getSummary();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseSettingFragment frg = ((BaseSettingFragment) objarr[0]);
        // Only the first fragment is added now; the others are added lazily on their first click.
        transaction.add(R.id.frame_calibration_container_cfg, frg).show(frg);
        transaction.commit();

        adapter = new FragmentItemAdapter(this,strs);
        listView.setAdapter(adapter);

        // Marks row 0 as selected to match the fragment shown above.
        adapter.setDefselect(0);


        mIvBack = findViewById(R.id.ll_back);
        mIvBack.setOnClickListener(this);


    }


    /**
     * 功能描述: 处理列表项的点击事件
     * @param parent 列表控件
     * @param view 列表项布局界面
     * @param position 列表项在列表控件中的索引位置
     * @param id 列表项的行id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            // Clicking the row that is already shown does nothing.
            if (position != lastIndex) {
                adapter.setDefselect(position);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment lastFragment = fragmentList.get(lastIndex);
                Fragment currentFragment = fragmentList.get(position);
                transaction.hide(lastFragment);
                // The isAdded check keeps a fragment from being added twice, which FragmentManager
                // rejects with an exception.
                if (!currentFragment.isAdded()) {
                    transaction.add(R.id.frame_calibration_container_cfg, currentFragment);
                }
                transaction.show(currentFragment);
                transaction.commit();
              adapter.notifyDataSetChanged();
                // Example: from row 0, clicking row 2 hides the inclination fragment, adds and
                // shows the car parameter fragment and sets lastIndex to 2; returning to row 0
                // later only hides and shows.
                lastIndex = position;
            }

        } catch (Exception ex) {
            Log.e(TAG, "" + ex.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Going through endActivity finishes this activity and also removes it from the
                // shared stack, which finish() alone would not do.
                ActivityManager.getInstance().endActivity(this);
                break;
        }
    }
}
