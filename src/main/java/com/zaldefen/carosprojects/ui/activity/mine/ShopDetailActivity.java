/*
 * Shows the detail page for one of fourteen fixed catalogue products and builds a points-exchange
 * dialog for the chosen quantity. onCreate sets up a RecyclerView whose header holds a square
 * auto-playing image banner and the product name, with the product's detail images as the rows
 * below. onResume reads the points balance from SPHelper and the product id from the launching
 * Intent, then setUI fills the banner, the name and the image list for that id. The plus and minus
 * images change a quantity num shown in tvShow. The exchange button builds a dialog view that
 * multiplies num by the product's unit cost and subtracts it from the whole-number balance, so id,
 * num and integralParts are shared between the lifecycle callbacks and the click handler.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseRecyclerAdapter;
import com.zaldefen.carosprojects.base.BaseRecyclerHolder;
import com.zaldefen.carosprojects.bean.ImageItemBean;
import com.zaldefen.carosprojects.dialog.GoUpPopupDialog;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.ScreenUtils;
import com.zaldefen.carosprojects.utils.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns every view on the page and handles taps on the exchange button and the
 * quantity controls itself.
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener{
    Toolbar toolbar;
    /**
     * Backing list for the detail rows. It is created in onCreate before the adapter is built and
     * is then cleared and refilled in place by setUI rather than replaced.
     */
    private List<ImageItemBean> imgList;
    private Banner banner;
    /**
     * Inflated in initRootRecycler, and initHeaderViews then looks up the banner and name inside
     * it, so it must be assigned before that lookup.
     */
    private View headerView;
    private TextView tvShopName;
    private TextView btnDuiHuan;
    /**
     * Holds the dialog from the most recent exchange tap. Each tap builds a new one and overwrites
     * this reference.
     */
    private GoUpPopupDialog mDHDialog;
    private ImageView imgAdd;
    private ImageView imgJian;
    private TextView tvShow;
    /**
     * Quantity picked with the plus and minus images. It starts at 0, the minus handler keeps it
     * at 0 or above, and nothing resets it when the screen resumes.
     */
    private int num = 0;
    /**
     * Product id from the Intent extra "id". It defaults to 0 when absent, and 0 matches none of
     * the 1 to 14 branches.
     */
    private int id;
    /**
     * Written only in onResume, which always runs before any click can reach onClick, so the
     * dialog code can index element 0.
     */
    private String[] integralParts;
    /**
     * This is the raw points balance from SPHelper, refreshed in onResume. integralParts holds its value
     * divided by 100 as text.
     */
    private int integral;

    /**
     * Builds views only; the product content waits for onResume, which runs after this and relies
     * on tvShopName and banner being found here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar("商品详情", "");

        // Must exist before initUI, because initRootRecycler hands this list to the adapter.
        imgList = new ArrayList<>();
        initUI();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * Runs after onCreate and again on every return to the screen, so the balance, the id and all
     * page content are reloaded each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 0 is passed as the default for a missing key, and the returned object is cast straight
        // to int.
        integral = (int) SPHelper.getSimpleParam(this, "integral", 0);
        // Both operands are int, so the division truncates before widening to double. For example,
        // 12345 becomes 123, stored as 123.0, and a balance of 99 becomes 0.0.
        double integ = integral / 100;
        // Splitting "123.0" on a literal dot gives ["123", "0"]. integralParts[0] is the whole-number
        // balance that the exchange dialog shows and parses.
        integralParts = String.valueOf(integ).split("\\.");
        // Read from the Intent on every resume, not once in onCreate.
        id = getIntent().getIntExtra("id", 0);
        setUI(id);
    }


    /**
     * This fills the banner from bannerImageIds and the detail rows from imgList for product ids 1 to 14.
     * Each id also has a fixed name. The banner receives drawable resource ids, which the Glide
     * loader in initHeaderViews accepts as the load path.
     */
    private void setUI(int id) {
        ArrayList<Integer> bannerImageIds = new ArrayList<>();
        // Guard only; onCreate already created the list, so this branch is not taken on the normal
        // path.
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
        // setUI runs on every resume, so start from an empty list
        imgList.clear();
        // Ids outside 1 to 14 match nothing. The banner then gets an empty list and tvShopName
        // keeps whatever text it already had.
        if (1 == id) {
            bannerImageIds.add(R.drawable.banner_tab_id01);
            bannerImageIds.add(R.drawable.iamge04);
            bannerImageIds.add(R.drawable.image_tab01_tltle01);
            tvShopName.setText("商品名称：米其林（MICHELIN) 车载充气泵");
            imgList.add(new ImageItemBean(R.drawable.img_tab01_01));
        } else if (2 == id) {
            bannerImageIds.add(R.drawable.banner_tab01_id2);
            bannerImageIds.add(R.drawable.banner_tab01_id2_2);
            bannerImageIds.add(R.drawable.image_tab01_tltle02);
            tvShopName.setText("商品名称：诺斯酷车载冰箱");
            imgList.add(new ImageItemBean(R.drawable.img_tab01_02));
            imgList.add(new ImageItemBean(R.drawable.img_tab01_03));
            imgList.add(new ImageItemBean(R.drawable.img_tab01_04));
            imgList.add(new ImageItemBean(R.drawable.img_tab01_05));
        } else if (3 == id) {
            bannerImageIds.add(R.drawable.banner_tab01_id3);
            bannerImageIds.add(R.drawable.banner_tab01_id3_2);
            bannerImageIds.add(R.drawable.image_tab01_tltle03);
            tvShopName.setText("商品名称：小米(MI) 米家行车记录仪");
            imgList.add(new ImageItemBean(R.drawable.img_tab01_06));
            imgList.add(new ImageItemBean(R.drawable.img_tab01_07));
            imgList.add(new ImageItemBean(R.drawable.img_tab01_08));
            imgList.add(new ImageItemBean(R.drawable.img_tab01_09));
            imgList.add(new ImageItemBean(R.drawable.img_tab01_10));
        } else if (4 == id) {
            bannerImageIds.add(R.drawable.banner_tab01_id4);
            bannerImageIds.add(R.drawable.image_tab01_tltle04);
            tvShopName.setText("商品名称：一宾车载空气净化器");
            imgList.add(new ImageItemBean(R.drawable.img_tab01_11));
            imgList.add(new ImageItemBean(R.drawable.img_tab01_12));
            imgList.add(new ImageItemBean(R.drawable.img_tab01_13));
            imgList.add(new ImageItemBean(R.drawable.img_tab01_14));
            imgList.add(new ImageItemBean(R.drawable.img_tab01_15));
        } else if (5 == id) {
            bannerImageIds.add(R.drawable.image_tab02_id01);
            bannerImageIds.add(R.drawable.image_tab02_id02);
            bannerImageIds.add(R.drawable.iamge01);
            tvShopName.setText("商品名称：红牛250ml");
            // For ids 5 to 8 the detail rows repeat the same three drawables as the banner, in the
            // same order.
            imgList.add(new ImageItemBean(R.drawable.image_tab02_id01));
            imgList.add(new ImageItemBean(R.drawable.image_tab02_id02));
            imgList.add(new ImageItemBean(R.drawable.iamge01));
        } else if (6 == id) {
            bannerImageIds.add(R.drawable.image_tab02_tltle02);
            bannerImageIds.add(R.drawable.banner_tab02_id01);
            bannerImageIds.add(R.drawable.banner_tab02_id02);
            tvShopName.setText("商品名称：可口可乐500ml");
            imgList.add(new ImageItemBean(R.drawable.image_tab02_tltle02));
            imgList.add(new ImageItemBean(R.drawable.banner_tab02_id01));
            imgList.add(new ImageItemBean(R.drawable.banner_tab02_id02));
        } else if (7 == id) {
            bannerImageIds.add(R.drawable.image_tab02_tltle03);
            bannerImageIds.add(R.drawable.banner_tab02_id03);
            bannerImageIds.add(R.drawable.banner_tab02_id04);
            tvShopName.setText("商品名称：雀巢咖啡180ml");
            imgList.add(new ImageItemBean(R.drawable.image_tab02_tltle03));
            imgList.add(new ImageItemBean(R.drawable.banner_tab02_id03));
            imgList.add(new ImageItemBean(R.drawable.banner_tab02_id04));
        } else if (8 == id) {
            bannerImageIds.add(R.drawable.image_tab02_tltle04);
            bannerImageIds.add(R.drawable.banner_tab02_id05);
            bannerImageIds.add(R.drawable.banner_tab02_id06);
            tvShopName.setText("商品名称：士力架51g");
            imgList.add(new ImageItemBean(R.drawable.image_tab02_tltle04));
            imgList.add(new ImageItemBean(R.drawable.banner_tab02_id05));
            imgList.add(new ImageItemBean(R.drawable.banner_tab02_id06));
        } else if (9 == id) {
            bannerImageIds.add(R.drawable.image_tab03_tltle01);
            bannerImageIds.add(R.drawable.banner_tab03_id01);
            bannerImageIds.add(R.drawable.image02);
            tvShopName.setText("商品名称：iPhoneX 64GB 深空灰色");
            imgList.add(new ImageItemBean(R.drawable.img_tab03_01));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_02));
        } else if (10 == id) {
            bannerImageIds.add(R.drawable.image_tab03_tltle02);
            bannerImageIds.add(R.drawable.banner_tab03_id02);
            bannerImageIds.add(R.drawable.banner_tab03_id03);
            tvShopName.setText("商品名称：Oppo FindX 8GB+128GB冰珀蓝");
            imgList.add(new ImageItemBean(R.drawable.img_tab03_03));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_04));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_05));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_06));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_07));
        } else if (11 == id) {
            bannerImageIds.add(R.drawable.image_tab03_tltle03);
            bannerImageIds.add(R.drawable.banner_tab03_id04);
            bannerImageIds.add(R.drawable.image03);
            tvShopName.setText("商品名称：Vivo NEX 8GB+128GB 星钻黑");
            imgList.add(new ImageItemBean(R.drawable.img_tab03_08));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_09));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_10));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_11));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_12));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_13));
        } else if (12 == id) {
            bannerImageIds.add(R.drawable.image_tab03_tltle04);
            bannerImageIds.add(R.drawable.banner_tab03_id05);
            bannerImageIds.add(R.drawable.banner_tab03_id06);
            tvShopName.setText("商品名称：米家（MIJIA）小米智能电饭煲 3L");
            imgList.add(new ImageItemBean(R.drawable.img_tab03_14));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_15));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_16));
        } else if (13 == id) {
            bannerImageIds.add(R.drawable.image_tab03_tltle05);
            bannerImageIds.add(R.drawable.banner_tab03_id08);
            bannerImageIds.add(R.drawable.banner_tab03_id07);
            tvShopName.setText("商品名称：小米净化器2");
            imgList.add(new ImageItemBean(R.drawable.img_tab03_17));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_18));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_19));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_20));
        } else if (14 == id) {
            bannerImageIds.add(R.drawable.image_tab03_tltle06);
            bannerImageIds.add(R.drawable.banner_tab03_id09);
            bannerImageIds.add(R.drawable.banner_tab03_id010);
            tvShopName.setText("商品名称：小米米家扫地机器人");
            imgList.add(new ImageItemBean(R.drawable.img_tab03_21));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_22));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_23));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_24));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_25));
            imgList.add(new ImageItemBean(R.drawable.img_tab03_26));
        }
        // The banner is given a new list and restarted on every resume, so it always shows the
        // current id's images.
        banner.setImages(bannerImageIds);
        banner.start();
    }


    /**
     * Order matters: initRootRecycler inflates headerView, and initHeaderViews then searches it.
     * Calling them the other way round would dereference a null headerView.
     */
    private void initUI() {
        initRootRecycler();
        initHeaderViews();
    }

    private void initHeaderViews() {
        tvShopName = (TextView) headerView.findViewById(R.id.tv_shop_names);
        banner = (Banner) headerView.findViewById(R.id.banner);
        // The cast requires the banner's parent in item_header_shop to be a LinearLayout; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // The height is set to the screen width in pixels, so a full-width banner comes out
        // square.
        layoutParams.height = ScreenUtils.getScreenWidth(this);
        banner.setLayoutParams(layoutParams);
        banner.setBannerStyle(1);
        // If installing the loader throws, the stack trace is printed and the rest of the banner
        // setup still runs.
        try {
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    // Skips the load when there is no context or target view. Here path is
                    // whatever setImages received, which is a drawable resource id from setUI.
                    if (context == null || imageView == null) return;
                    // FIT_XY stretches each image to fill both dimensions, ignoring its aspect
                    // ratio.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(context).load(path).into(imageView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pages advance automatically with a zoom-out slide transition, 3000 ms apart.
        banner.setBannerAnimation(Transformer.ZoomOutSlide);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
    }


    private void initRootRecycler() {
        RecyclerView rvView = findViewById(R.id.recycler_view);
        rvView.setLayoutManager(new LinearLayoutManager(this));
        // Each row is one image from item_iamge_view, bound from the matching ImageItemBean in
        // imgList.
        BaseRecyclerAdapter<ImageItemBean> gvAdapter = new BaseRecyclerAdapter<ImageItemBean>(R.layout.item_iamge_view, imgList) {
            @Override
            public void itemViewBindData(BaseRecyclerHolder viewHolder, int position, ImageItemBean itemData) {
                ImageView imageView = (ImageView) viewHolder.findViewById(R.id.iamge_view);
                // The int from getImageView is applied as a drawable resource id, which matches
                // the R.drawable values setUI builds the beans with.
                imageView.setImageResource(itemData.getImageView());
            }
        };
        rvView.setAdapter(gvAdapter);
        //使用扩展方法添加头部
        headerView = LayoutInflater.from(this).inflate(R.layout.item_header_shop, rvView, false);
        // The header is inflated with rvView as its parent but not attached, so it gets
        // RecyclerView layout params; the adapter then places it above the image rows.
        gvAdapter.setHeaderView(headerView);

        // The exchange button, quantity text and plus/minus images live in the activity layout
        // rather than the header, so they are looked up on the activity itself.
        btnDuiHuan = (TextView) findViewById(R.id.btn_duihuan);
        btnDuiHuan.setOnClickListener(this);

        tvShow = (TextView) findViewById(R.id.tv_show);
        imgAdd = (ImageView) findViewById(R.id.iamge_add);
        imgAdd.setOnClickListener(this);

        imgJian = (ImageView) findViewById(R.id.iamge_jian);
        imgJian.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_duihuan:
                // Each tap inflates a fresh, parentless dialog view and fills it from id, num and
                // integralParts as they stand at that moment. Later plus or minus taps do not
                // update a dialog that is already built.
                View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_duihuan_ways, null);
                TextView btnIntegral = (TextView) inflate.findViewById(R.id.integral_order_btn);
                ImageView imageShop = (ImageView) inflate.findViewById(R.id.img_shopping);
                TextView tvDialogShopName = (TextView) inflate.findViewById(R.id.tv_shop_name);
                TextView usedIntegral = (TextView) inflate.findViewById(R.id.tv_pay_number);
                TextView myIntegral = (TextView) inflate.findViewById(R.id.tv_my_integral);
                TextView tvShengIntegral = (TextView) inflate.findViewById(R.id.tv_sheng_integral);
                TextView tvNum = (TextView) inflate.findViewById(R.id.tv_oils_pin);
                // Each branch uses one fixed unit cost: cost = num × unit and remainder = balance
                // − cost. For example, id 2 with num 3 gives 24000, and with integralParts[0]
                // equal to "12500" the remainder shown is -11500.
                if (1 == id) {
                    imageShop.setImageResource(R.drawable.banner_tab_id01);
                    tvDialogShopName.setText("商品名称：米其林（MICHELIN) 车载充气泵");
                    usedIntegral.setText("消耗积分：" + (num * 1000));
                    // The balance text is the whole-number part produced in onResume, not the raw
                    // SPHelper value.
                    myIntegral.setText("我的积分：" + integralParts[0]);
                    // The remainder is computed as int arithmetic on the parsed integralParts[0]. It can
                    // come out negative when the cost is greater than the balance; nothing here
                    // clamps it.
                    tvShengIntegral.setText("剩余积分：" + (Integer.parseInt(integralParts[0]) - (num * 1000)));
                    tvNum.setText("x" + num);
                } else if (2 == id) {
                    imageShop.setImageResource(R.drawable.banner_tab01_id2);
                    tvDialogShopName.setText("商品名称：诺斯酷车载冰箱");
                    usedIntegral.setText("消耗积分：" + (num * 8000));
                    myIntegral.setText("我的积分：" + integralParts[0]);
                    // With num 0 both cost and remainder reduce to 0 and the full balance.
                    tvShengIntegral.setText("剩余积分：" + (Integer.parseInt(integralParts[0]) - (num * 8000)));
                    tvNum.setText("x" + num);
                } else if (3 == id) {
                    imageShop.setImageResource(R.drawable.banner_tab01_id3);
                    tvDialogShopName.setText("商品名称：小米(MI) 米家行车记录仪");
                    usedIntegral.setText("消耗积分：" + (num * 8888));
                    myIntegral.setText("我的积分：" + integralParts[0]);
                    tvShengIntegral.setText("剩余积分：" + (Integer.parseInt(integralParts[0]) - (num * 8888)));
                    tvNum.setText("x" + num);
                } else if (4 == id) {
                    imageShop.setImageResource(R.drawable.banner_tab01_id4);
                    tvDialogShopName.setText("商品名称：一宾车载空气净化器");
                    usedIntegral.setText("消耗积分：" + (num * 666));
                    myIntegral.setText("我的积分：" + integralParts[0]);
                    tvShengIntegral.setText("剩余积分：" + (Integer.parseInt(integralParts[0]) - (num * 666)));
                    tvNum.setText("x" + num);
                } else if (5 == id) {
                    imageShop.setImageResource(R.drawable.image_tab02_id01);
                    tvDialogShopName.setText("商品名称：红牛250ml");
                    usedIntegral.setText("消耗积分：" + (num * 10));
                    myIntegral.setText("我的积分：" + integralParts[0]);
                    tvShengIntegral.setText("剩余积分：" + (Integer.parseInt(integralParts[0]) - (num * 10)));
                    tvNum.setText("x" + num);
                } else if (6 == id) {
                    imageShop.setImageResource(R.drawable.image_tab02_tltle02);
                    tvDialogShopName.setText("商品名称：可口可乐500ml");
                    usedIntegral.setText("消耗积分：" + (num * 8));
                    myIntegral.setText("我的积分：" + integralParts[0]);
                    tvShengIntegral.setText("剩余积分：" + (Integer.parseInt(integralParts[0]) - (num * 8)));
                    tvNum.setText("x" + num);
                } else if (7 == id) {
                    imageShop.setImageResource(R.drawable.image_tab02_tltle03);
                    tvDialogShopName.setText("商品名称：雀巢咖啡180ml");
                    usedIntegral.setText("消耗积分：" + (num * 25));
                    myIntegral.setText("我的积分：" + integralParts[0]);
                    tvShengIntegral.setText("剩余积分：" + (Integer.parseInt(integralParts[0]) - (num * 25)));
                    tvNum.setText("x" + num);
                } else if (8 == id) {
                    imageShop.setImageResource(R.drawable.image_tab02_tltle04);
                    tvDialogShopName.setText("商品名称：士力架51g");
                    usedIntegral.setText("消耗积分：" + (num * 8));
                    myIntegral.setText("我的积分：" + integralParts[0]);
                    tvShengIntegral.setText("剩余积分：" + (Integer.parseInt(integralParts[0]) - (num * 8)));
                    tvNum.setText("x" + num);
                } else if (9 == id) {
                    imageShop.setImageResource(R.drawable.image_tab03_tltle01);
                    tvDialogShopName.setText("商品名称：iPhoneX 64GB 深空灰色");
                    usedIntegral.setText("消耗积分：" + (num * 100000));
                    myIntegral.setText("我的积分：" + integralParts[0]);
                    tvShengIntegral.setText("剩余积分：" + (Integer.parseInt(integralParts[0]) - (num * 100000)));
                    tvNum.setText("x" + num);
                } else if (10 == id) {
                    imageShop.setImageResource(R.drawable.image_tab03_tltle02);
                    tvDialogShopName.setText("商品名称：Oppo FindX 8GB+128GB冰珀蓝");
                    // num * 800000 is int arithmetic, so from num = 2685 upward the product
                    // exceeds Integer.MAX_VALUE and wraps to a negative value.
                    usedIntegral.setText("消耗积分：" + (num * 800000));
                    myIntegral.setText("我的积分：" + integralParts[0]);
                    tvShengIntegral.setText("剩余积分：" + (Integer.parseInt(integralParts[0]) - (num * 800000)));
                    tvNum.setText("x" + num);
                } else if (11 == id) {
                    imageShop.setImageResource(R.drawable.image_tab03_tltle03);
                    tvDialogShopName.setText("商品名称：Vivo NEX 8GB+128GB 星钻黑");
                    usedIntegral.setText("消耗积分：" + (num * 25000));
                    myIntegral.setText("我的积分：" + integralParts[0]);
                    tvShengIntegral.setText("剩余积分：" + (Integer.parseInt(integralParts[0]) - (num * 25000)));
                    tvNum.setText("x" + num);
                } else if (12 == id) {
                    imageShop.setImageResource(R.drawable.image_tab03_tltle04);
                    tvDialogShopName.setText("商品名称：米家（MIJIA）小米智能电饭煲 3L");
                    // The same int wrap happens here from num = 3797, since 3797 × 565655 exceeds
                    // Integer.MAX_VALUE.
                    usedIntegral.setText("消耗积分：" + (num * 565655));
                    myIntegral.setText("我的积分：" + integralParts[0]);
                    tvShengIntegral.setText("剩余积分：" + (Integer.parseInt(integralParts[0]) - (num * 565655)));
                    tvNum.setText("x" + num);
                } else if (13 == id) {
                    imageShop.setImageResource(R.drawable.image_tab03_tltle05);
                    tvDialogShopName.setText("商品名称：小米净化器2");
                    usedIntegral.setText("消耗积分：" + (num * 259999));
                    myIntegral.setText("我的积分：" + integralParts[0]);
                    tvShengIntegral.setText("剩余积分：" + (Integer.parseInt(integralParts[0]) - (num * 259999)));
                    tvNum.setText("x" + num);
                } else if (14 == id) {
                    imageShop.setImageResource(R.drawable.image_tab03_tltle06);
                    tvDialogShopName.setText("商品名称：小米米家扫地机器人");
                    usedIntegral.setText("消耗积分：" + (num * 88888));
                    myIntegral.setText("我的积分：" + integralParts[0]);
                    tvShengIntegral.setText("剩余积分：" + (Integer.parseInt(integralParts[0]) - (num * 88888)));
                    tvNum.setText("x" + num);
                }

                // The confirm button only shows the insufficient-points toast, whatever remainder
                // was computed above.
                btnIntegral.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.show(ShopDetailActivity.this, "积分不足");
                    }
                });

                // The filled view is passed to GoUpPopupDialog. The new instance replaces any
                // earlier one held in mDHDialog.
                mDHDialog = new GoUpPopupDialog(this, inflate);

                break;
            case R.id.iamge_add:
                // Nothing caps the quantity on the way up.
                num++;
                // Concatenating with "" turns num into text, because TextView.setText(int) would
                // treat the number as a string resource id.
                tvShow.setText("" + num);
                break;
            case R.id.iamge_jian:
                // Clamps at zero, so tapping minus at 0 just redisplays 0.
                if (num <= 0) {
                    num = 0;
                } else {
                    num--;
                }
                tvShow.setText("" + num);
                break;
            default:
                break;
        }
    }


}
