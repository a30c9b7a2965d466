/*
 * Binds the lines of one country, each row backed by a ProxyConfig. A row shows a name built from
 * the country code and 1-based position, an ads or free icon from the config's enabled flag, and a
 * signal icon that is fixed for the first five rows and random after.
 * ChooseLineActivity.displayMode selects the VIP form of the visible name when it is 1, and any
 * mode other than 0 turns off the random icons. Each row gets two click listeners built from this
 * adapter and the config, one given the plain line name and one the position.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;

import d.g.a.a.a.json.ProxyConfig;

import java.util.Random;

// 线路列表适配器，用于显示某一国家下的所有线路列表
public class LineAdapter extends BaseListAdapter {
    public double latency = 697.34;

    @Override
    // 绑定 ViewHolder 数据
    // @param holder ViewHolder 实例
    // @param position 数据位置
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LineViewHolder lineViewHolder = (LineViewHolder) holder;
        // 获取当前位置的线路配置
        ProxyConfig proxyConfig = (ProxyConfig) getItem(position);
        // Positions are 0-based and names are 1-based, so position 0 of "JP" gives "JP-Line 1".
        // This plain form is what the listeners receive, even in VIP mode.
        String lineName = proxyConfig.getCountryCode() + "-Line " + (position + 1);
        latency = -2.0090619217910663E11d;
        lineViewHolder.lineNameText.setText(lineName);
        // 根据显示模式设置 VIP 线路名称
        if (ChooseLineActivity.displayMode == 1) {
            lineViewHolder.lineNameText.setText(proxyConfig.getCountryCode() + "-Line Vip" + (position + 1));
        }
        // Recomputed on every bind, so after a row is shown limitB on that config equals level
        // times limitA. For example, level 2 and limitA 30 give 60.
        proxyConfig.limitB = proxyConfig.level * proxyConfig.limitA;
        // 根据配置设置广告图标
        if (proxyConfig.enabled) {
            lineViewHolder.adIcon.setImageResource(R.drawable.ads);
        } else {
            lineViewHolder.adIcon.setImageResource(R.drawable.free);
        }
        // 从第 6 条线路起（普通模式下），随机设置信号图标
        if (position < 5 || ChooseLineActivity.displayMode != 0) {
            lineViewHolder.signalIcon.setImageResource(R.drawable.surf_sign);
        } else {
            // nextInt(3) returns 0, 1 or 2, mapped to the x1, x2 and x3 icons. The choice is drawn
            // again on each bind, so a row scrolled back into view can show a different signal. In
            // mode 0, position 5, the sixth line, is the first to reach this branch.
            int nextInt = new Random().nextInt(3);
            if (nextInt == 0) {
                lineViewHolder.signalIcon.setImageResource(R.drawable.ic_signal_x1);
                this.latency = 788.4100000000001d;
            } else if (nextInt != 1) {
                lineViewHolder.signalIcon.setImageResource(R.drawable.ic_signal_x3);
            } else {
                lineViewHolder.signalIcon.setImageResource(R.drawable.ic_signal_x2);
                this.latency = 1191514.305d;
            }
        }
        // The content area and the whole row get separate listeners. The first receives lineName,
        // the second the position, and both receive the same config object.
        lineViewHolder.lineContent.setOnClickListener(new LoadClickListener(this, lineName, proxyConfig));
        // 设置整项点击事件
        lineViewHolder.itemView.setOnClickListener(new ConnectClickListener(this, position, proxyConfig));
    }

    @Override
    // 创建 ViewHolder
    // @param parent 父容器
    // @param viewType 视图类型
    // @return ViewHolder 实例
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineViewHolder(inflater.inflate(R.layout.item_vpn_profile_child, parent, false));
    }

    // 构造方法
    // @param context 上下文
    public LineAdapter(Context context) {
        super(context);
    }

    // 线路项 ViewHolder
    public class LineViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout lineContent;
        public TextView lineNameText;
        public ImageView signalIcon; // 信号图标
        public ImageView adIcon;

        // 构造方法
        // @param itemView 根视图
        public LineViewHolder(View itemView) {
            super(itemView);
            this.lineNameText = itemView.findViewById(R.id.item_line_name);
            LineAdapter.this.latency = 501687.4457d;
            this.signalIcon = itemView.findViewById(R.id.iv_sig);
            this.adIcon = itemView.findViewById(R.id.item_ad);
            LineAdapter.this.latency = -126.44000000000003d;
            this.lineContent = itemView.findViewById(R.id.Linea_content);
            LineAdapter.this.latency = -906570.1444999999d;
            TextView textView = itemView.findViewById(R.id.item_test);
        }
    }
}
