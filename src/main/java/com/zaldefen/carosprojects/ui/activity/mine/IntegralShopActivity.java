/*
 * Shows a points-shop catalogue as one vertical list whose rows are product categories, kept in
 * step with a row of category tabs above it. onCreate finds the views, attaches the tab and scroll
 * listeners, then adds the tabs and waits for layout. Once the tab strip has a height,
 * initRecycler builds the hard-coded catalogue and refreshAdapter creates the adapter with the
 * measured heights. Selecting a tab scrolls the list to that row, and scrolling the list moves the
 * tab indicator and title to the first visible row, so row index and tab index must stay equal.
 * Tapping a product opens a detail screen with its id, and the toolbar text opens the order list.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.adapter.RecyclerViewAdapter;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.bean.GridItemBean;
import com.zaldefen.carosprojects.bean.RecyclerItemBean;
import com.zaldefen.carosprojects.interfaces.OnItemClickListener;
import com.zaldefen.carosprojects.utils.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class IntegralShopActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Category names; their order fixes both the tab order and the row order, and initRecycler
     * makes one row per entry.
     */
    public static final String[] TAB_TITLE = { "车载车用", "清凉一夏", "智慧数码"};
    private TabLayout tab_main;
    private TextView tv_title;
    private RecyclerView rv_main;
    /**
     * Category index from the launching intent's "tab" extra, 0 when absent; it indexes TAB_TITLE,
     * so only 0 to 2 are usable.
     */
    private int tag;
    private RecyclerViewAdapter adapter;
    private LinearLayout ll_main;
    /**
     * Height of ll_main in pixels, set by a runnable posted in initDatas; it stays 0 until that
     * runnable runs.
     */
    private int rootLayoutHeight;
    /**
     * Height of the tab strip in pixels, set by the runnable that then builds the list.
     */
    private int tabHeight;

    Toolbar toolbar;

    private TextView tvMyOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shop);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("积分商城", "我的订单");

        tag = getIntent().getIntExtra("tab", 0);
        // initUI must run first because bindEvent and initDatas use the views it looks up;
        // bindEvent runs before any tab is added, so the listener sees the first selection.
        initUI();
        bindEvent();
        initDatas();
    }

    private void initDatas() {
        // Shows the requested category name before any list data exists.
        tv_title.setText(TAB_TITLE[tag]);
        //设置RecyclerView的布局管理器
        rv_main.setLayoutManager(new LinearLayoutManager(this));
        // The selection listener is already attached, so adding the first tab to the empty layout
        // selects it and runs onTabSelected, which sets the title to the first category.
        tab_main.addTab(tab_main.newTab().setText(TAB_TITLE[0]).setTag(1));
        tab_main.addTab(tab_main.newTab().setText(TAB_TITLE[1]).setTag(2));
        tab_main.addTab(tab_main.newTab().setText(TAB_TITLE[2]).setTag(3));
        //修改HorizontalScrollView滚动条长度--反射
        reflex(tab_main);
        //让RecyclerView滑到第X个
        if (tag != -1){
            // scrollToPosition alone only brings the row into view; scrollToPositionWithOffset
            // with offset 0 then pins the row's top to the list's top.
            rv_main.scrollToPosition(tag);
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) rv_main.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(tag, 0);
        }
        //获取根布局的高度
        ll_main.post(new Runnable() {
            @Override
            public void run() {
                // Read inside a posted runnable because getHeight returns 0 before the view has
                // been laid out.
                rootLayoutHeight = ll_main.getHeight();
            }
        });
        //获取tab_main的高度
        tab_main.post(new Runnable() {
            @Override
            public void run() {
                tabHeight = tab_main.getHeight();
                // Building the list here means the adapter is created only after the tab height is
                // known, since refreshAdapter passes that height on.
                initRecycler();
            }
        });

    }

    private void initUI() {
        tvMyOrders = findViewById(R.id.toolbar_title);
        tvMyOrders.setOnClickListener(IntegralShopActivity.this);

        tab_main = (TabLayout) findViewById(R.id.tab_main);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rv_main = (RecyclerView) findViewById(R.id.rv_main);
        rv_main.setFocusable(true);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
    }

    private void bindEvent() {
        tab_main.addOnTabSelectedListener(mOnTabSelectedListener);
        rv_main.addOnScrollListener(mOnScrollListener);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_white).navigationBarColor(R.color.bg_white).statusBarDarkFont(true,0.2f).init();
    }

    /**
     * Builds one RecyclerItemBean per category, each holding a grid of products taken from the
     * parallel arrays in the switch; ids run 1 to 4, 5 to 8 and 9 to 14, so no two products share
     * an id across categories.
     */
    private void initRecycler() {
        //此方法用于 初始化 RecyclerView 的显示数据

        //RecyclerView 显示数据的 实体类 集合
        List<RecyclerItemBean> data = new ArrayList<>();
        //根据 TAB 页签的数据  去设置对应的界面内容
        for (int i = 0; i < TAB_TITLE.length; i++) {
            //RecyclerView 中每一个条目的具体信息
            RecyclerItemBean itemBean = new RecyclerItemBean();

            //设置 标题 的内容
            itemBean.setTitle(TAB_TITLE[i]);

            //每个页签对应的商品图片、名称、积分、剩余数量和id
             int[] imageRes = null;
            String[] name = null;
            String[] integral = null;
            String[] remain = null;
            int[] id = null;
             // Each case must give name, integral, remain and id at least as many entries as
             // imageRes, because the inner loop indexes all five by the image count; categories 0
             // and 1 have 4 products and category 2 has 6.
             switch (i) {
                 case 0:
                     imageRes = new int[]{R.drawable.image_tab01_tltle01, R.drawable.image_tab01_tltle02, R.drawable.image_tab01_tltle03, R.drawable.image_tab01_tltle04};
                     name= new String[]{"米其林（MICHELIN) 车载充气泵", "诺斯酷车载冰箱", "小米(MI) 米家行车记录仪", "一宾车载空气净化器"};
                     integral = new String[4];
                     integral[0] = "积分：1000";
                     integral[1] = "积分：8000";
                     integral[2] = "积分：8888";
                     integral[3] = "积分：666";
                     remain = new String[]{"剩余：5", "剩余：2", "剩余：1", "剩余：5"};
                     id = new int[]{1,2,3,4};
                     break;
                 case 1:
                     imageRes = new int[]{R.drawable.image_tab02_tltle01, R.drawable.image_tab02_tltle02, R.drawable.image_tab02_tltle03, R.drawable.image_tab02_tltle04};
                     name= new String[]{"红牛250ml", "可口可乐500ml", "雀巢咖啡180ml", "士力架51g"};
                     integral = new String[4];
                     integral[0] = "积分：10";
                     integral[1] = "积分：8";
                     integral[2] = "积分：25";
                     integral[3] = "积分：8";
                     remain = new String[]{"剩余：50", "剩余：86", "剩余：55", "剩余：1000"};
                     id = new int[]{5,6,7,8};
                     break;
                 case 2:
                     imageRes = new int[]{R.drawable.image_tab03_tltle01, R.drawable.image_tab03_tltle02, R.drawable.image_tab03_tltle03, R.drawable.image_tab03_tltle04, R.drawable.image_tab03_tltle05, R.drawable.image_tab03_tltle06};
                     name= new String[]{"iPhoneX 64GB 深空灰色", "Oppo FindX 8GB+128GB冰珀蓝", "Vivo NEX 8GB+128GB 星钻黑", "米家（MIJIA）小米智能电饭煲 3L", "小米净化器2", "小米米家扫地机器人"};
                     integral = new String[6];
                     integral[0] = "积分：100000";
                     integral[1] = "积分：800000";
                     integral[2] = "积分：25000";
                     integral[3] = "积分：565655";
                     integral[4] = "积分：259999";
                     integral[5] = "积分：88888";
                     remain = new String[]{"剩余：2", "剩余：3", "剩余：2", "剩余：10", "剩余：5", "剩余：1"};
                     id = new int[]{9,10,11,12,13,14};
                     break;
             }
            // An index with no case keeps imageRes null; its row is still added, but without a
            // grid list.
            if (imageRes != null){
                List<GridItemBean> itemBeanList = new ArrayList<>();
                for (int j = 0; j < imageRes.length; j++) {
                    itemBeanList.add(new GridItemBean(imageRes[j], name[j], integral[j], remain[j],id[j]));
                }
                itemBean.setGridItemBean(itemBeanList);
            }

            data.add(itemBean);
        }
        // refreshAdapter creates the adapter on the first call and only hands new data to it on
        // later calls.
        refreshAdapter(data);
    }

    private void refreshAdapter(List<RecyclerItemBean> itemBeans) {
        if(adapter == null){
            // bottom carries two pixel heights to the adapter: the root layout height, and the tab
            // height plus the action bar height.
            int[] bottom = new int[2];
            bottom[0] = rootLayoutHeight;
            // Without a support action bar, 100 pixels is added instead of its height; for
            // example, a 120-pixel tab strip gives 220.
            bottom[1] = (getSupportActionBar() == null) ? tabHeight+100 : tabHeight+getSupportActionBar().getHeight();
            adapter = new RecyclerViewAdapter(R.layout.adapter_recyclerview_item, this, itemBeans, bottom);
            //RecyclerView 中 Item子项的点击监听
            adapter.setOnItemClickListener(mOnItemClickListener);
            rv_main.setAdapter(adapter);
        }else{
            //刷新数据
            adapter.refreshAdapter(itemBeans);
        }

    }

    @Override
    public void onClick(View v) {
        // The toolbar text is the only view registered with this listener, and its click opens the
        // order list.
        switch (v.getId()){
            case R.id.toolbar_title:
                    startActivity(new Intent(this, IntegralOrderActivity.class));
                break;
        }
    }

    /**
     * Product taps deliver the GridItemBean, and its id goes to ShopDetailActivity under the "id"
     * key.
     */
    private OnItemClickListener<GridItemBean> mOnItemClickListener = new OnItemClickListener<GridItemBean>() {
        @Override
        public void onItemClick(GridItemBean gridItemBean) {
            Intent intent = new Intent(IntegralShopActivity.this, ShopDetailActivity.class);
            intent.putExtra("id", gridItemBean.getId());
            startActivity(intent);
        }
    };
    //页签的点击监听
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {

        //当页签选中
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            //修改标题的 内容
            tv_title.setText(tab.getText());

            // The tab position equals the list row index because tabs and rows are both built from
            // TAB_TITLE in the same order.
            int position = tab.getPosition();

            //获取点击页签的position
            if (tab.getPosition() != -1) {
                //让RecyclerView 跳转至 对应的position
                rv_main.scrollToPosition(tab.getPosition());
                // This is the same two-step scroll as in initDatas, so the selected category's row
                // ends up at the top.
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) rv_main.getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }

        //当 页签的状态 非选中时
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        //再次选中
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    //RecyclerView 的滑动监听，用于联动 修改  标题 的显示内容， 以及滑动 页签 到 对应的位置
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        //滑动状态 的改变时
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        //滑动值 改变时
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The first visible row decides the current category; for example, once row 1 reaches
            // the top, the title and indicator switch to the second category. setScrollPosition
            // only moves the indicator and the selected-text highlight without selecting a tab, so
            // onTabSelected does not run and the list is not scrolled back.
            LinearLayoutManager manager = (LinearLayoutManager)
                    recyclerView.getLayoutManager();
            //获取当前RecyclerView 显示的  第一个 Item的 position 位置
            int nowPosition = manager.findFirstVisibleItemPosition();
            //修改 标题 的值
            tv_title.setText(TAB_TITLE[nowPosition]);
            //TabLayout 同步滑动到所在页签的位置
            tab_main.setScrollPosition(nowPosition, 0, true);
        }
    };

    /**
     * 反射修改 滚动条的长度
     *
     * @param tabLayout 需要修改的 tabLayout
     */
    public static void reflex(final TabLayout tabLayout) {
        //获取到整个TabLayout 中的 Children View
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Reads the TabLayout's private tab-strip field by reflection. If that field or a
                // tab's text field is missing or inaccessible, the exception is printed, the loop
                // stops, and the tabs not yet processed keep their default layout.
                try {
                    //拿到tabLayout的mTabStrip属性
                    Field mTabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
                    mTabStripField.setAccessible(true);

                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);
                    // 30 dp converted to pixels for the screen density, used as each tab's left
                    // and right margin.
                    int tabMargin = ScreenUtils.dp2px(tabLayout.getContext(), 30);

                    for (int j = 0; j < mTabStrip.getChildCount(); j++) {
                        View tabView = mTabStrip.getChildAt(j);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so the tab's width can equal its text width exactly,
                        // which makes the indicator line as wide as the text.
                        tabView.setPadding(0, 0, 0, 0);
                        //测量mTextView的宽度，让线宽与字宽一致
                        int width = mTextView.getWidth();

                        // Before layout the text view reports width 0, so it is measured with
                        // unspecified size (0, 0) to get its natural width instead.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab宽度与左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // For example, text 60 pixels wide with 30 dp at density 3 gives a
                        // 60-pixel tab with 90-pixel margins, 240 pixels in all.
                        params.width = width;
                        params.leftMargin = tabMargin;
                        params.rightMargin = tabMargin;
                        // setLayoutParams requests a new layout, so the new width and margins take
                        // effect.
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
