/*
 * Binds a list of SettingItem rows to a ListView, each showing the item's title. A tap on a row is
 * reported by passing that item's class to the registered OnItemClickListener. Rows are recycled
 * through a ViewHolder stored in the view's tag.
 */
package com.fenrania.guide.ui.fragment.settingfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrania.guide.R;

import java.util.List;

public class ActivityItemAdapter extends BaseAdapter {

    /**
     * Callback that receives the class held by the tapped item; the settings fragments use it to
     * start that activity.
     */
    public interface OnItemClickListener {
        public void onItemClick(Class<?> clz);
    }

    private Context context;
    private List<SettingItem> items;
    private OnItemClickListener listener;

    public ActivityItemAdapter(Context context, List<SettingItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            // A new row is inflated only when the list supplies no recycled view; its title and
            // row layout are cached in a holder kept as the view tag.
            convertView= LayoutInflater.from(context).inflate(R.layout.setting_select_item,null);
            TextView tvTitle=(TextView)convertView.findViewById(R.id.tv_tilte_sensor_device);
            holder.setTvTitle(tvTitle);
            RelativeLayout rlItem=(RelativeLayout)convertView.findViewById(R.id.rl_item_sensor_device);
            holder.setRlItem(rlItem);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        final SettingItem item=items.get(position);
        if (item!=null){
            holder.getTvTitle().setText(item.getTitle());
            // The click listener is set again on every bind, since a recycled row would otherwise
            // still report its previous item.
            holder.getRlItem().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps made before setListener is called are ignored.
                    if (listener!=null){
                        listener.onItemClick(item.getClz());
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Can be set after the list is shown, since the listener field is read at tap time.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder {

        private RelativeLayout rlItem;

        private TextView tvTitle;

        public RelativeLayout getRlItem() {
            return rlItem;
        }

        public void setRlItem(RelativeLayout rlItem) {
            this.rlItem = rlItem;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }
    }
}
