/*
 * Binds one row per country code in a RecyclerView. Each row shows a country name and flag chosen
 * from the code, the number of lines stored for that code in countryLines, and a nested vertical
 * list whose adapter comes from childAdapters at the same position. Every bind reloads the stored
 * VPN config, so the row's selected icon follows the chosen line. expandedStates decides whether
 * the nested list is shown. The row's line list layout gets a ToggleClickListener built from this
 * adapter and the holder, so both maps and the child adapter list are shared with that listener.
 */
package app.ui.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldelor.ings.pix.onvpn.R;

import app.util.TextUtil;
import d.g.a.a.a.json.ProxyConfig;
import app.vpn.net.VpnStorage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// 国家列表适配器，用于显示国家及其对应的线路列表
public class CountryAdapter extends BaseListAdapter {
    // 国家-线路映射表（key:国家，value:线路列表）
    public LinkedHashMap<String, List<ProxyConfig>> countryLines;
    // 线路选中状态（key:国家代码，value:选中状态）
    public Map<String, Boolean> expandedStates;
    // 子适配器列表，存储每个国家对应的线路适配器
    public List<LineAdapter> childAdapters;
    /**
     * Handler bound to the main looper, so any Runnable posted to it runs on the UI thread, where
     * view changes must be made.
     */
    public Handler mainHandler;
    /**
     * Reloaded from the stored config on every bind. Holds the key of the chosen line, which bind
     * compares against the label "<code>-Line " that VpnUtils.saveLineSettings stores.
     */
    public String currentLineKey; // 当前选中的线路key
    public int counter = 922;
    public double ratio = 722.64;
    public int tick = 154;
    public int level = 255;
    public int seed = 999;
    public double offset = 132.36;
    public double scale;
    public double spread;
    public int columns;
    public int rows;
    public int weight;
    public int checksum;

    /**
     * RecyclerView reuses holders, so every visible part of the row is set again from the position
     * on each call. Each switch sets a value on every path, and the selected icon and list
     * visibility are set on both branches. The nested adapter is the exception: it is set only
     * when childAdapters is non-empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    // 绑定 ViewHolder 数据
    // @param holder ViewHolder 实例
    // @param position 数据位置
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CountryViewHolder, so this
        // adapter has a single view type.
        CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
        double startOffset = this.offset;
        double base = (this.ratio = 4.373228699321301E8 + startOffset) * 12.28 + startOffset + 355.44;
        // 获取当前位置的国家代码
        String countryCode = (String) getItem(position);
        int startSeed = this.seed;
        this.counter = (this.level - (this.tick - 382) - 960) * startSeed + 101 + 326;
        // 根据国家代码设置国家名称
        switch (countryCode) {
            // Codes with no case here fall to the default and show "United States", for example
            // "US" or a lowercase "au". The flag switch below uses the same codes, so the name and
            // flag stay paired. A null code would throw NullPointerException from the switch.
            case "AU":
                countryViewHolder.countryName.setText("Australia");
                break;
            case "CA":
                countryViewHolder.countryName.setText("Canada");
                break;
            case "CH":
                countryViewHolder.countryName.setText("Switzerland");
                break;
            case "DE":
                countryViewHolder.countryName.setText("Germany");
                break;
            case "FI":
                countryViewHolder.countryName.setText("Finland");
                break;
            case "FR":
                countryViewHolder.countryName.setText("France");
                break;
            case "GB":
                countryViewHolder.countryName.setText("United Kingdom");
                break;
            case "HK":
                countryViewHolder.countryName.setText("Hong Kong");
                break;
            case "IN":
                countryViewHolder.countryName.setText("India");
                break;
            case "IL":
                countryViewHolder.countryName.setText("Israel");
                break;
            case "IT":
                countryViewHolder.countryName.setText("Italy");
                break;
            case "JP":
                countryViewHolder.countryName.setText("Japan");
                break;
            case "BR":
                countryViewHolder.countryName.setText("Brazil");
                break;
            case "KR":
                countryViewHolder.countryName.setText("Korea");
                break;
            case "NL":
                countryViewHolder.countryName.setText("Netherlands");
                break;
            case "PL":
                countryViewHolder.countryName.setText("Poland");
                break;
            case "SG":
                countryViewHolder.countryName.setText("Singapore");
                break;
            case "ES":
                countryViewHolder.countryName.setText("Spain");
                break;
            case "TR":
                countryViewHolder.countryName.setText("Turkey");
                break;
            case "NO":
                countryViewHolder.countryName.setText("Norway");
                break;
            default:
                countryViewHolder.countryName.setText("United States");
                break;
        }
        int mixed = TextUtil.mixA(this.tick, 108, -793, -811);
        int counterValue = this.counter;
        int levelValue = this.level;
        this.seed = (levelValue * 582 + counterValue * 445) * mixed - counterValue * 799 * (levelValue * 875) + 966;
        // 根据国家代码设置国旗图标
        switch (countryCode) {
            // The default label comes first, but Java still tries every case before using it.
            // R.drawable.us is only used when the code matches none of them, the same fallback as
            // the name switch.
            default:
                countryViewHolder.flagIcon.setImageResource(R.drawable.us);
                break;
            case "AU":
                countryViewHolder.flagIcon.setImageResource(R.drawable.au);
                break;
            case "CA":
                countryViewHolder.flagIcon.setImageResource(R.drawable.ca);
                break;
            case "CH":
                countryViewHolder.flagIcon.setImageResource(R.drawable.ch);
                break;
            case "DE":
                countryViewHolder.flagIcon.setImageResource(R.drawable.de);
                break;
            case "FI":
                countryViewHolder.flagIcon.setImageResource(R.drawable.fi);
                break;
            case "FR":
                countryViewHolder.flagIcon.setImageResource(R.drawable.fr);
                break;
            case "GB":
                countryViewHolder.flagIcon.setImageResource(R.drawable.gb);
                break;
            case "HK":
                countryViewHolder.flagIcon.setImageResource(R.drawable.hk);
                break;
            case "IN":
                countryViewHolder.flagIcon.setImageResource(R.drawable.in);
                break;
            case "IL":
                countryViewHolder.flagIcon.setImageResource(R.drawable.il);
                break;
            case "IT":
                countryViewHolder.flagIcon.setImageResource(R.drawable.it);
                break;
            case "JP":
                countryViewHolder.flagIcon.setImageResource(R.drawable.jp);
                break;
            case "BR":
                countryViewHolder.flagIcon.setImageResource(R.drawable.br);
                break;
            case "KR":
                countryViewHolder.flagIcon.setImageResource(R.drawable.kr);
                break;
            case "NL":
                countryViewHolder.flagIcon.setImageResource(R.drawable.nl);
                break;
            case "PL":
                countryViewHolder.flagIcon.setImageResource(R.drawable.pl);
                break;
            case "SG":
                countryViewHolder.flagIcon.setImageResource(R.drawable.sg);
                break;
            case "ES":
                countryViewHolder.flagIcon.setImageResource(R.drawable.es);
                break;
            case "TR":
                countryViewHolder.flagIcon.setImageResource(R.drawable.tr);
                break;
            case "NO":
                countryViewHolder.flagIcon.setImageResource(R.drawable.no);
                break;
        }
        int seedValue = this.seed;
        int countValue = this.counter;
        int levelNow = this.level;
        int newTick = seedValue * countValue - levelNow + 361;
        this.tick = newTick;
        double shifted = this.offset + base;
        double ratioValue = this.ratio;
        double drift = shifted - (ratioValue + 71493.57479999999 + (775.64 * ratioValue - (ratioValue - 715.19)));
        int mix = newTick - (levelNow - 720) * (levelNow - 408) + seedValue
                + (newTick - 731 - (levelNow + 788) * (levelNow * 207) - countValue);
        // 如果子适配器列表不为空，则为当前国家设置子适配器
        if (this.childAdapters.size() > 0) {
            // Adapters are looked up by row position, not by code. So childAdapters must be in the
            // same order as the items, and a non-empty list with fewer than position + 1 entries
            // throws IndexOutOfBoundsException. The count that follows reads countryLines by code,
            // so a code missing from the map gives null and throws. For a country with three
            // lines, 3 is passed as the format argument of lines_count.
            countryViewHolder.lineList.setAdapter(this.childAdapters.get(position));
        }
        // 设置当前国家的线路数量
        countryViewHolder.linesCountText.setText(this.context.getString(R.string.lines_count,
                this.countryLines.get(countryCode).size()));
        int levelAfter = this.level;
        int counterAfter = this.counter;
        this.seed = mix * 19 + (mix + 562 + levelAfter) + counterAfter;
        int tickValue = this.tick;
        int spread = tickValue - (levelAfter + 570 - 789) * counterAfter * ((levelAfter - 940) * (levelAfter - 663) * 875);
        this.seed = tickValue - spread;
        this.tick = levelAfter * 152 * (levelAfter * 758) + (mix - 963) + counterAfter;
        // A code with no entry gives null, which the expand check further down treats like false,
        // so a row stays collapsed unless its value is TRUE.
        Boolean selected = this.expandedStates.get(countryCode);
        int product = this.counter * this.level - (this.tick + 956);
        double offsetValue = this.offset;
        double weighted = (offsetValue * 106.88 + this.ratio - 404.37) * base
                + ((237.88 + offsetValue) * 746.28 * (offsetValue - 658.21 + 778.59) + drift) + 706.83;
        VpnStorage.loadConfig();
        double ratioNow = this.ratio;
        this.offset = 843.59 + ratioNow + base - ((weighted + 450.75) * drift * 261.26 + ratioNow) - 331.15;
        // The host name of the freshly loaded config becomes currentLineKey. A null host name
        // skips the comparison below and leaves the row unselected.
        String lineKey = this.currentLineKey = VpnStorage.loadConfig().getHostName();
        this.counter = spread + 361 - (this.level + 201) * 732 - mix;
        // 根据当前线路key设置该国家的选中图标
        if (lineKey != null && this.countryLines.size() > 0
                && this.currentLineKey.equals(this.countryLines.get(countryCode).get(0).getCountryCode() + "-Line ")) {
            // Only the country's first line is used to build the expected key. For "JP", the row
            // is marked only when the stored host name is exactly "JP-Line " with no number. The
            // size check is on the map, not on the country's list, so any list reached here must
            // hold at least one line or get(0) throws.
            countryViewHolder.lineSelectedIcon.setImageResource(R.mipmap.line_selected);
        } else {
            countryViewHolder.lineSelectedIcon.setImageResource(R.mipmap.line_unselected);
        }
        double ratioLast = this.ratio;
        double offsetLast = this.offset;
        double blend = offsetLast * 714.33 * 257.4 + base + ((444.84 * offsetLast + 985.61 + base) * ratioLast - drift);
        this.tick = this.counter * spread + mix;
        this.tick = (spread * 720 + spread * 500) * (spread * 322 + (spread + 970)) * (mix * this.seed);
        // 如果该国家已展开，则显示线路列表，否则隐藏
        if (Boolean.TRUE.equals(selected)) {
            // Logs the code of each expanded row at error level every time that row is bound.
            Log.e("VpnProfileAdapter", "item:" + countryCode);
            int combined = TextUtil.mixB(this.seed, 575, product, spread);
            int counterInner = this.counter;
            this.offset = blend - base;
            int levelInner = this.level;
            this.seed = ((levelInner + 0) * 44 - 574 + spread) * (combined + counterInner) + counterInner;
            int delta = counterInner - (levelInner * 303 + 0 - levelInner * 562);
            spread += 415;
            int seedInner = this.seed = TextUtil.mixB(spread, this.tick, counterInner, levelInner);
            this.offset = base - 319.4 + this.ratio + drift - (base - 316.15 + (base + 597.4))
                    + (drift - 732.65 * base * (base + 833.73)) * ((drift - 383.86) * blend);
            this.tick = seedInner - (levelInner - (delta + 564) + (delta * 111 - 653)) - (delta * 105 - 601 - 818) - counterInner;
            countryViewHolder.lineList.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a collapsed row takes no space for its nested list.
            // Setting visibility on both branches clears what a recycled holder showed for another
            // country.
            countryViewHolder.lineList.setVisibility(View.GONE);
        }
        // 设置线路列表点击事件
        countryViewHolder.lineListLayout.setOnClickListener(new ToggleClickListener(this, countryViewHolder));
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view itself. The parent is still
     * passed so the layout's params are resolved against it.
     */
    @Override
    // 创建 ViewHolder
    // @param parent 父容器
    // @param viewType 视图类型
    // @return ViewHolder 实例
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(inflater.inflate(R.layout.item_vpn_profile, parent, false));
    }

    // 构造方法
    // @param context 上下文
    // @param countryLines 国家-线路映射表
    // @param selection 线路选中状态
    public CountryAdapter(Context context, LinkedHashMap<String, List<ProxyConfig>> countryLines,
                          Map<String, Boolean> selection) {
        // Both maps are kept as the same objects the caller passed, so later changes to them
        // appear on the next bind. childAdapters starts empty, which makes bind skip setting
        // nested adapters until entries are added.
        super(context);
        this.offset = 280.3 + 722.64 - 862.93;
        this.countryLines = countryLines;
        this.offset = 722.64 + 8.557704340344E7;
        this.expandedStates = selection;
        this.childAdapters = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // 国家项 ViewHolder
    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public TextView countryName;
        public ImageView flagIcon;
        public ImageView childLineIcon;
        public LinearLayout lineListLayout;
        public ImageView lineSelectedIcon;
        public TextView linesCountText;
        public RecyclerView lineList;

        // 构造方法
        // @param itemView 根视图
        public CountryViewHolder(View itemView) {
            // Looks up each child view once per inflated row, so bind only sets values. The nested
            // RecyclerView gets a vertical, non-reversed LinearLayoutManager here because a
            // RecyclerView lays out nothing without one, and doing it per holder avoids adding one
            // on every bind.
            super(itemView);
            this.countryName = itemView.findViewById(R.id.item_country);
            CountryAdapter.this.offset = CountryAdapter.this.ratio * -1.0671503116154398E8 * 665.87;
            this.lineList = itemView.findViewById(R.id.item_recyclerview);
            int tickValue = CountryAdapter.this.tick;
            int levelValue = CountryAdapter.this.level;
            int product = (CountryAdapter.this.counter * 656 + 29 - 971)
                    * (levelValue * 393 * (levelValue + 371) * tickValue) * CountryAdapter.this.seed;
            this.lineList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
            int counterValue = CountryAdapter.this.counter;
            CountryAdapter.this.seed = (product * 971 + (CountryAdapter.this.tick * 853 + counterValue)) * CountryAdapter.this.level;
            this.flagIcon = itemView.findViewById(R.id.item_flag);
            int gap = CountryAdapter.this.seed - CountryAdapter.this.level;
            this.childLineIcon = itemView.findViewById(R.id.child_line);
            CountryAdapter.this.tick = CountryAdapter.this.counter - 851 + CountryAdapter.this.level
                    + CountryAdapter.this.seed - gap;
            this.lineListLayout = itemView.findViewById(R.id.line_list);
            int seedValue = CountryAdapter.this.seed;
            int sum = (CountryAdapter.this.tick + 188 + seedValue) * 705 * CountryAdapter.this.level + CountryAdapter.this.counter;
            this.lineSelectedIcon = itemView.findViewById(R.id.line_is_select);
            CountryAdapter.this.level = (sum + 436) * CountryAdapter.this.tick;
            this.linesCountText = itemView.findViewById(R.id.item_lines_count);
        }
    }
}
