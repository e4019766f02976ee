/*
 * Shows the about screen: app version, product name, company name and address, a logo, and a
 * button that starts an upgrade check. The three text values come from ConfigUtil and fall back to
 * string resources when unset. setInfo rereads them, so it runs once when the view is built and
 * again after the hidden edit dialog saves new values. That dialog opens after a rapid run of taps
 * on the logo, counted in the shared fields lastClickTime and index. The logo is read from a file
 * in the logo directory when a matching one exists; otherwise a bundled drawable is shown.
 */
package com.fenrania.guide.ui.fragment.settingfragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.guide.R;
import com.fenrania.guide.app.BaseApp;
import com.fenrania.guide.ui.view.kprogresshud.KProgressHUD;
import com.fenrania.guide.util.VersionUpdate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AboutFragment extends BaseSettingFragment implements View.OnClickListener {
    /**
     * Logo directory path; setLogo appends the found file name straight onto this string, so the
     * path is used exactly as returned.
     */
    private final String LOGO = AppEnvironment.getLogoDir();
    private static final String TAG = "AboutFragment";
    private TextView tvVersion;
    private TextView tvName;
    private TextView tvCompany;
    private TextView tvAddress;
    private ImageView tvLogo;
    private Button tvUpdate;

    /**
     * Tap-counter settings for the logo: MAXCLICK is the count index must pass, and INTERVAL is
     * the window in milliseconds, measured from the first tap of a run.
     */
    private final int MAXCLICK=6;
    private final int INTERVAL=1000;
    /**
     * Time of the first tap in the current run, or 0 when no run is in progress; index counts the
     * taps in that run.
     */
    private long lastClickTime=0;
    private int index=0;

    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only the first tap of a run stamps the time, so later taps are measured against that
            // first tap, not against the previous one.
            if (lastClickTime==0){
                lastClickTime=System.currentTimeMillis();
            }

            // Example: taps 1 to 7 each arrive under 1000 ms after tap 1, raising index to 7; tap
            // 8 then finds index above 6 and opens the dialog. Any tap at or past the window
            // clears both fields, so the next tap starts a new run.
            if (index<=MAXCLICK){
                if (System.currentTimeMillis()-lastClickTime<INTERVAL){
                    index++;
                }else {
                    index=0;
                    lastClickTime=0;
                }
            }else {
                // The count is cleared here, so another full run of taps is needed to reopen the
                // dialog.
                index=0;
                //调用设置产品信息窗口
                AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.companyInfo_config);
                builder.setCancelable(false);//禁止点击外部是否可以关闭dialog
                final View view= LayoutInflater.from(getContext()).inflate(R.layout.about_dialog_info,null);
                final EditText produce=(EditText)view.findViewById(R.id.about_dialog_produce);
                final EditText company=(EditText)view.findViewById(R.id.about_dialog_company);
                final EditText address=(EditText)view.findViewById(R.id.about_dialog_address);

                // A field is prefilled only when its stored value is non-empty; otherwise it keeps
                // the layout's own content.
                String _strPrdName = ConfigUtil.getInstance().getProduceName();
                if(_strPrdName != null && !"".equals(_strPrdName)){
                    produce.setText(_strPrdName);
                }

                String _strCmyName = ConfigUtil.getInstance().getCompanyName();
                if(_strCmyName != null && !"".equals(_strCmyName)){
                    company.setText(_strCmyName);
                }
                String _strAddress = ConfigUtil.getInstance().getCompanyAddress();
                if(_strAddress != null && !"".equals(_strAddress)){
                    address.setText(_strAddress);
                }

                builder.setView(view);
                // Both buttons get a null listener here, and the real handlers are attached in
                // onShow. getButton returns the buttons only once the dialog is shown, and a
                // handler set directly on a button replaces the default one that would close the
                // dialog on every press.
                final AlertDialog mDialog=builder.setPositiveButton("确定",null)
                        .setNegativeButton("取消",null).create();
                mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        //确定按钮逻辑
                        Button positive=mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        Button negative=mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        positive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checks run in the order produce, company, address and stop at
                                // the first blank field. A value of only spaces counts as blank,
                                // yet the untrimmed text is what gets saved.
                                if(produce.getText().toString().trim().equals("")){//判空
                                    ToastUtil.showMsg("请输入产品名称");
                                }else if(company.getText().toString().trim().equals("")){//判空
                                    ToastUtil.showMsg("请输入公司名称");
                                }else if(address.getText().toString().trim().equals("")){//判空
                                    ToastUtil.showMsg("请输入联系地址");
                                }else{
                                    ConfigUtil.getInstance().setProduceName(produce.getText().toString());
                                    ConfigUtil.getInstance().setCompanyName(company.getText().toString());
                                    ConfigUtil.getInstance().setCompanyAddress(address.getText().toString());
                                    // Refreshes the on-screen labels from ConfigUtil so the new
                                    // values show before the dialog closes.
                                    setInfo();
                                    mDialog.dismiss();
                                }
                            }
                        });
                        //取消按钮逻辑
                        negative.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                    }
                });
                mDialog.show();
            }

        }
    };


    public AboutFragment() {
        super();
        // The summary text is read at construction through BaseApp.activity, so that field must
        // already be set when this fragment is created.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.about_seting);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_about, container, false);

        tvLogo = (ImageView) mView.findViewById(R.id.iv_logo);
        // A logo tap feeds the hidden counter; setLogo needs tvLogo assigned first.
        tvLogo.setOnClickListener(listener);
        setLogo();

        tvVersion = (TextView) mView.findViewById(R.id.about_version);
        tvName = (TextView) mView.findViewById(R.id.about_name);
        tvCompany = (TextView) mView.findViewById(R.id.about_company);
        tvAddress = (TextView) mView.findViewById(R.id.about_address);

        tvUpdate = (Button) mView.findViewById(R.id.about_update);
        tvUpdate.setOnClickListener(this);
        // setInfo needs all four text views found above before it runs.
        setInfo();

        return mView;
    }

    /**
     * Looks in the logo directory for a .jpg or .png whose name matches company, then any one
     * character, then jpg or png (for example company.png). The first match in listing order is
     * shown as the view background. With no match, or with no directory, the bundled drawable is
     * set as the image bitmap instead.
     */
    private void setLogo() {

        String path = LOGO;
        File dir = new File(path);
        boolean isLoaded=false;
        if (dir.exists()) {
            File[] files = dir.listFiles();
            List<File> tempList=new ArrayList<>();
            //再次筛选后缀为.jpg和.png的图片文件，创建新的集合
            for (File file : files) {
                if (file.getName().endsWith(".jpg")|file.getName().endsWith(".png")) {
                    tempList.add(file);
                }
            }
            String regx="^(company.)((jpg)|(png))$";
            for (File file:tempList){
                if (file.getName().matches(regx)){
                    isLoaded=true;
                    path+=file.getName();
                    break;
                }
            }
        } else {
            isLoaded=false;
            // Creates the missing directory; the default logo is still used for this call.
            dir.mkdir();
        }
        if (!isLoaded){
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.tj_logo);
            tvLogo.setImageBitmap(logo);
        }else {
            Drawable drawable=BitmapDrawable.createFromPath(path);
            tvLogo.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Fills the version and the three text labels; each stored value that is null or empty is
     * replaced by its string-resource default.
     */
    private void setInfo() {
        tvVersion.setText(getString(R.string.strtvversion) + "" + getPackageInfo(BaseApp.mContext).versionName);

        String _strPrdName = ConfigUtil.getInstance().getProduceName();
        if(_strPrdName != null && !"".equals(_strPrdName)){
            tvName.setText(_strPrdName);
        }else {
            tvName.setText(getResources().getString(R.string.product_name));
        }

        String _strCmyName = ConfigUtil.getInstance().getCompanyName();
        if(_strCmyName != null && !"".equals(_strCmyName)){
            tvCompany.setText(_strCmyName);
        }else {
            tvCompany.setText(getResources().getString(R.string.company_name));
        }

        String _strAddress = ConfigUtil.getInstance().getCompanyAddress();
        if(_strAddress != null && !"".equals(_strAddress)){
            tvAddress.setText(_strAddress);
        }else {
            tvAddress.setText(getResources().getString(R.string.company_address));
        }
    }

    /**
     * 方法描述：getPackageInfo方法, 使用GET_CONFIGURATIONS
     *
     * @param context
     * @return PackageInfo
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Returns the info for this app's own package, or null when the lookup throws; the error
        // is only logged.
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            Log.e(TAG, "getPackageInfo Exception:" + e.getMessage());
        }

        return pi;
    }

    @Override
    public void onClick(View v) {
        // Only the upgrade button is handled; Beta.checkUpgrade runs the library's update check.
        switch (v.getId()) {
            case R.id.about_update:
                Beta.checkUpgrade(false, false);
                break;
        }
    }

    /**
     * Background version check: it shows the progress HUD, waits two seconds off the main thread,
     * and asks VersionUpdate to check against the path in args[0]. When that yields a URI it
     * passes it to updateVersion, and the HUD is dismissed in either case.
     */
    class DownloadTask extends AsyncTask<String, Integer, Uri> {
        private Context mContext;
        private KProgressHUD mDialog;

        public DownloadTask(Context context, KProgressHUD dialog) {
            mContext = context;
            mDialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            mDialog.show();
        }

        @Override
        protected Uri doInBackground(String... args) {
            String path = args[0];
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return VersionUpdate.getInstance().checkVersion(mContext, path);
        }

        @Override
        protected void onPostExecute(Uri uri) {
            if (uri != null)
                VersionUpdate.getInstance().updateVersion(mContext, uri);
            mDialog.dismiss();
        }
    }
}
