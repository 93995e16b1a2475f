/*
 * Builds and fills the home screen: a pull-to-refresh list whose header holds a banner, an order
 * marquee, the chosen fuel station's name, distance, oil prices and services, whose single middle
 * row holds four shortcut tiles, and whose footer holds a points-shop grid. onResume shows stored
 * coupon and new-user prompts and refreshes the user profile when a jwt is stored. It then either
 * reuses the application's city code or starts one location request. A location result saves the
 * city and requests home data and live weather. The home-data reply refills the lists that the
 * banner and adapters read, picks a station and caches it under "listStr", which getCacheInfo
 * replays at creation and on a -1 network change.
 */
package com.zaldefen.carosprojects.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.adapter.CarServiceGridAdapter;
import com.zaldefen.carosprojects.adapter.CourseTypeGridAdapter;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.base.BaseFragment;
import com.zaldefen.carosprojects.base.BaseRecyclerAdapter;
import com.zaldefen.carosprojects.base.BaseRecyclerHolder;
import com.zaldefen.carosprojects.bean.CityEvent;
import com.zaldefen.carosprojects.bean.CouponDTOEvent;
import com.zaldefen.carosprojects.bean.GetVersionUpdateBean;
import com.zaldefen.carosprojects.bean.HomeNewDataBean;
import com.zaldefen.carosprojects.bean.HomeOlisListBean;
import com.zaldefen.carosprojects.bean.ItemBean;
import com.zaldefen.carosprojects.bean.SendEvent;
import com.zaldefen.carosprojects.bean.textBean;
import com.zaldefen.carosprojects.customs.FitScrollRecyclerView;
import com.zaldefen.carosprojects.customs.RecycleItemHorizontalDecoration;
import com.zaldefen.carosprojects.customs.WaveView;
import com.zaldefen.carosprojects.dialog.ComOneBtnDialog;
import com.zaldefen.carosprojects.dialog.GoUpPopupDialog;
import com.zaldefen.carosprojects.dialog.LocationDialog;
import com.zaldefen.carosprojects.dialog.RegisterLiDialog;
import com.zaldefen.carosprojects.dialog.RegisterLiFirstDialog;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.party3.mob.ShareUtils;
import com.zaldefen.carosprojects.ui.activity.home.BannerDetailActivity;
import com.zaldefen.carosprojects.ui.activity.home.NavigationActivity;
import com.zaldefen.carosprojects.ui.activity.home.ScanActivity;
import com.zaldefen.carosprojects.ui.activity.home.SelectCityActivity;
import com.zaldefen.carosprojects.ui.activity.home.SelectOilsActivity;
import com.zaldefen.carosprojects.ui.activity.mine.IntegralShopActivity;
import com.zaldefen.carosprojects.ui.activity.mine.MyCarQuanActivity;
import com.zaldefen.carosprojects.ui.activity.mine.MyErwmActivity;
import com.zaldefen.carosprojects.ui.activity.mine.RechargeActivity;
import com.zaldefen.carosprojects.ui.activity.userLogin.LoginActivity;
import com.zaldefen.carosprojects.utils.ActivityCollector;
import com.zaldefen.carosprojects.utils.GlideRoundTransform;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.ScreenUtils;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页 fragment
 */
public class HomePagersFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener, WeatherSearch.OnWeatherSearchListener, EasyPermissions.PermissionCallbacks {
    /**
     * Root view inflated in onCreateView; initRootRecycler looks up the refresh layout, the outer
     * list and the one-key button inside it.
     */
    private View mView;
    Toolbar toolbar;
    /**
     * Client for the current location request; Location() stops and destroys any previous client
     * before making a new one, and onDestroy releases the last one.
     */
    private AMapLocationClient mLocationClient;
    /**
     * City name from the last successful location, passed to SelectCityActivity and used as the
     * live-weather query.
     */
    private String city;
    /**
     * City code sent with the home-content request; set from CarOSApplication in onResume or from
     * a location result in onLocationChanged, and reused by pull-to-refresh.
     */
    private String cityCode;
    /**
     * Rows of the middle list; getData fills it with a single ItemBean that carries all four
     * shortcut tiles.
     */
    private ArrayList<ItemBean> itemList;
    /**
     * Footer cards from getData: a tag of 1 renders as a product card, any other tag as a
     * zone-entry card.
     */
    private ArrayList<textBean> integralList;
    /**
     * Banner entries from the latest reply or the cache; the banner click handler indexes into it
     * by page position, so it has to stay in the same order as the image URLs handed to the
     * banner.
     */
    private ArrayList<HomeOlisListBean.BannerDTOListBean> mAbsDataList;
    private TextView tvCity;
    private LocationDialog loginDialog;
    /**
     * Recent orders turned into marquee lines; a reply without a list keeps the previous orders.
     */
    private ArrayList<HomeOlisListBean.LastOrderDTOListBean> lastOrderDTOList;
    private MarqueeView marqueeView;
    private FitScrollRecyclerView typeCategoryGridView;
    CourseTypeGridAdapter typeCategoryGridAdapter;
    private FitScrollRecyclerView carServiceGridView;
    CarServiceGridAdapter carServiceGridAdapter;
    /**
     * Shown when a location request fails; a new one is built on each failure after the previous
     * one is dismissed.
     */
    private LocationDialog locationFailDialog;
    /**
     * Stations from the latest reply in server order; this order decides which station wins a
     * distance tie.
     */
    private ArrayList<HomeOlisListBean.StationListBean> stationList;
    /**
     * lat is a scratch value for the station being measured; latitude and longitude hold the
     * device position from the last location result and stay 0 until one succeeds in this
     * instance.
     */
    private double lat, longitude, latitude;
    /**
     * Scratch longitude of the station being measured in the distance loop.
     */
    private double lot;
    private FrameLayout flBtnClick;
    private TextView tvOilsNname;
    private TextView tvCarosAdrss;
    private TextView tvJuLi;
    /**
     * Reused for the navigation and station-list launches in onClick.
     */
    private Intent intent;
    /**
     * Station list taken from the chosen entry; element 0 of it supplies the service and oil-price
     * lists shown in the header.
     */
    List<HomeOlisListBean.StationListBean> stationDataList;
    /**
     * Oil prices for the header's horizontal list; CourseTypeGridAdapter is built over this list
     * object, so updates refill it in place and notify the adapter.
     */
    private ArrayList<HomeOlisListBean.StationListBean.OilPriceListBean> mDataList;
    /**
     * Services for the header's horizontal list; CarServiceGridAdapter is built over this list
     * object, so updates refill it in place and notify the adapter.
     */
    private ArrayList<HomeOlisListBean.StationListBean.StationServiceListBean> serviceList;
    private Banner banner;
    /**
     * Holds one HomeNewDataBean for the chosen station plus the banners; serialised to the
     * "listStr" preference by getUserHomeData and reassigned to the parsed list in getCacheInfo.
     */
    private ArrayList<HomeNewDataBean> cacheList;
    private TextView tvThemp, tvWeatherDo;
    private ComOneBtnDialog comOneBtnDialog;
    private RegisterLiFirstDialog registerLiFirstDialog;
    private RegisterLiDialog registerLiDialog;
    /**
     * Name and address of the chosen station, shared across the selection branches of
     * getUserHomeData; the station loop there declares same-named locals that shadow these only
     * inside that loop.
     */
    String stationName,address;
    /**
     * One entry per station with its distance in metres; rebuilt on each reply and posted to
     * SelectOilsActivity when the station selector is tapped.
     */
    private ArrayList<HomeNewDataBean> homeNewDataBeanArrayList;
    /**
     * Destination longitude, and endLat below the destination latitude, of the chosen station,
     * both sent to NavigationActivity.
     */
    private double  endlLot;
    private double endLat;
    /**
     * Distance in metres of the chosen station, shown as whole kilometres from 1000 up and as
     * metres below.
     */
    private int minData;
    private String title;
    private ImageView imgWeather;
    private TextView tvWeather;
    /**
     * Marquee lines, rebuilt from lastOrderDTOList on each successful reply.
     */
    private List<String> info;
    private SmartRefreshLayout refreshLayout;
    private String orderCount;
    private LinearLayout llSelectOils;
    /**
     * Both flags must be true for stopRefreshLayout to end the refresh; getUserHomeData sets this
     * one after the banners and isHeadUpdate after the station's lists.
     */
    private boolean isAbsUpdated;
    private boolean isHeadUpdate;
    /**
     * couponDTO holds the raw coupon JSON preference read in onResume; the other three are passed
     * to ShareUtils by the share buttons in onClick.
     */
    private String picUrl, url, remarks, couponDTO;
    private View footerView;
    private GoUpPopupDialog mShareDialog;
    private View headerView;
    private LinearLayout llBtnAddO;
    /**
     * Serves both as the permission request code for the one-key scan and as the request code for
     * starting ScanActivity; onPermissionsGranted tells it apart from the location requests, which
     * use 17.
     */
    public static final int SCAN_REQUEST_CODE = 18;
    private LinearLayout llQuanPager,llYueCZ,llRechargeShop,llCarServer;

    /**
     * The six permissions are checked and requested as one set, so scanning and locating both need
     * every one of them; if any is missing, hasPermissions is false and the whole set is requested
     * again.
     */
    private String[] permissionArrs = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    private WaveView mWaveView;
    /**
     * Set when the user declines to retry a failed location; while true, tapping the city label
     * starts a new location request instead of opening SelectCityActivity, and a successful
     * location resets it.
     */
    private boolean isLocation=false;
    /**
     * Last city name received in a CityEvent; used only for the label text.
     */
    private String cityName;
    /**
     * Raw cached home-data JSON; an empty string means nothing is cached, and getCacheInfo parses
     * this field rather than rereading the preference.
     */
    private String data;


    /**
     * Registers with EventBus, which onDestroy undoes, and creates the shared lists before initUI,
     * because initUI hands those lists to adapters. Cached data is replayed only after initUI,
     * because getCacheInfo writes into the banner, labels and adapters that initUI sets up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_roots, container, false);
        toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        tvCity = mView.findViewById(R.id.head_message_btn);
        tvCity.setOnClickListener(this);
        imgWeather = mView.findViewById(R.id.sun_image);
        tvWeather = mView.findViewById(R.id.tv_weather_text);
        tvThemp = mView.findViewById(R.id.tv_themp);
        tvWeatherDo = mView.findViewById(R.id.tv_weather_do);
        // Lets ImmersionBar fit the toolbar to the status bar so the two do not overlap.
        ImmersionBar.setTitleBar(getActivity(), toolbar);
        EventBus.getDefault().register(this);
        integralList = new ArrayList<>();
        mAbsDataList = new ArrayList<>();
        lastOrderDTOList = new ArrayList<>();
        stationList = new ArrayList<>();
        mDataList = new ArrayList<>();
        serviceList = new ArrayList<>();
        cacheList = new ArrayList<>();
        info=new ArrayList<>();
        itemList=new ArrayList<>();
        initUI();
        // The empty default marks that no home data has been cached yet; String.valueOf turns
        // whatever is stored into text for that test.
        data = String.valueOf(SPHelper.getSimpleParam(getContext(), "listStr", ""));
        if (!"".equals(data)) {
            getCacheInfo();
        }
        return mView;
    }


    /**
     * Builds the fixed content for the middle row and the footer from drawable resources and
     * literal labels; nothing here comes from the network.
     */
    private void getData() {
        if (itemList==null){
            itemList=new ArrayList<>();
        }
        // Cleared and refilled in place instead of replaced, so the list object already given to
        // the middle-row adapter in initRootRecycler is the one that gets the row.
        itemList.clear();
        ItemBean itemBean = new ItemBean();
        itemBean.setImageView01(R.drawable.coupon);
        itemBean.setImageView02(R.drawable.balance);
        itemBean.setImageView03(R.drawable.jifen);
        itemBean.setImageView04(R.drawable.carservice);
        itemBean.setItemName01("我的卡劵");
        itemBean.setItemName02("余额充值");
        itemBean.setItemName03("积分商城");
        itemBean.setItemName04("洗车服务");
        itemList.add(itemBean);

        if (integralList==null){
            integralList=new ArrayList<>();
        }
        // Filled before initFooterViews builds the footer adapter over this list; positions 0 and
        // 3 are the zone entries that the footer click handler opens.
        integralList.clear();

        textBean itemBean0 = new textBean();
        itemBean0.setAge("专区入口");
        itemBean0.setName("清凉一夏");
        // Tag 2 selects the zone-entry layout in the footer binder; the tag 1 cards below select
        // the product layout.
        itemBean0.setTagTitle(2);
        itemBean0.setImages(R.drawable.iamge01);
        integralList.add(itemBean0);
        textBean itemBean1 = new textBean();
        itemBean1.setIntegerNum("8000");
        itemBean1.setShopName("国行正品保证");
        itemBean1.setImages(R.drawable.image02);
        itemBean1.setShopTitle("iPhoneX 64GB 深空灰色");
        itemBean1.setTagTitle(1);
        integralList.add(itemBean1);
        textBean itemBean2 = new textBean();
        itemBean2.setIntegerNum("8000");
        itemBean2.setShopName("国行正品保证");
        itemBean2.setImages(R.drawable.image03);
        itemBean2.setShopTitle("Vivo NEX 8GB+128GB 星钻黑");
        itemBean2.setTagTitle(1);
        integralList.add(itemBean2);
        textBean itemBean11 = new textBean();
        itemBean11.setAge("专区入口");
        itemBean11.setName("车载车用");
        itemBean11.setTagTitle(2);
        itemBean11.setImages(R.drawable.iamge04);
        integralList.add(itemBean11);
    }

    /**
     * Runs on every return to the screen, so each prompt is gated by stored state: the profile
     * refresh needs a jwt, the coupon dialog a non-empty "couponDTO" JSON, and the new-user dialog
     * a true "newUser". The city then decides the data path: no city code in CarOSApplication
     * means a new location request, or a permission request first; otherwise the stored city name
     * is shown and home data is requested at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        String jwt = String.valueOf(SPHelper.getSimpleParam(getContext(), "jwt", ""));
        if (!StringUtils.isEmpty(jwt)) {
            getVersionUpdate();
        }
        couponDTO = String.valueOf(SPHelper.getSimpleParam(getContext(), "couponDTO", ""));
        if (!"".equals(couponDTO)) {
            Gson gson = new Gson();
            // The stored JSON must map onto CouponDTOEvent; name, reduction and full amount are
            // fixed into the dialog when it is first built, so later shows in this fragment reuse
            // that first text.
            CouponDTOEvent couponDTOEvent = gson.fromJson(couponDTO, CouponDTOEvent.class);
            String couponName = couponDTOEvent.getCouponName();
            String reduction = couponDTOEvent.getReduction();
            String fullAmount = couponDTOEvent.getFullAmount();
            if (registerLiFirstDialog == null) {
                registerLiFirstDialog = new RegisterLiFirstDialog(getActivity(), couponName, reduction, fullAmount);
                registerLiFirstDialog.setDialogBtnClickListener(new RegisterLiFirstDialog.IDialogBtnClickListener() {
                    @Override
                    public void onDialogBtnClick() {
                        // Clearing the preference stops the coupon dialog from coming back on the
                        // next onResume.
                        SPHelper.setSimpleKeyValue(getContext(), "couponDTO", "");
                        registerLiFirstDialog.dismiss();
                    }
                });
                registerLiFirstDialog.show();
            } else {
                registerLiFirstDialog.show();
            }
        }
        /**
         *  新用户红包提示
         */
        Boolean newUser = (Boolean) SPHelper.getSimpleParam(getContext(), "newUser", false);
        // Shown at most once per stored true value, because the flag is written back as false at
        // the end of this block, before the user taps anything.
        if (newUser) {
            if (registerLiDialog == null) {
                registerLiDialog = new RegisterLiDialog(getActivity());
                registerLiDialog.show();
            } else {
                registerLiDialog.show();
            }
            // The listener is set after show() and again on every pass; its button only dismisses
            // the dialog.
            registerLiDialog.setDialogBtnClickListener(new RegisterLiDialog.IDialogBtnClickListener() {
                @Override
                public void onDialogBtnClick() {
                    registerLiDialog.dismiss();
                }
            });
           SPHelper.setSimpleKeyValue(getContext(), "newUser", false);
        }

        // An empty city code means no city is known yet; request code 17 marks the location path,
        // so onPermissionsGranted starts locating once the set is granted.
        cityCode = CarOSApplication.getCityCode();
        if (StringUtils.isEmpty(cityCode)) {
            if (EasyPermissions.hasPermissions(getContext(), permissionArrs)) {
                Location();
            } else {
                EasyPermissions.requestPermissions(this, getResources().getString(R.string.get_photo_permission_tip), 17, permissionArrs);
            }
        } else {
            //获取定位城市
            tvCity.setText(CarOSApplication.getCityName());
            //获取网络数据
            getUserHomeData(cityCode);
        }
    }

    /**
     * Replays the cached home data so the screen has content before the network answers. It
     * expects the JSON written by getUserHomeData: a list whose element 0 holds a station list
     * with at least one entry, and banners, distance, name, address, services, prices and the
     * navigation target all come from that element. It ends by starting a new location request, or
     * asking for permissions, so live data follows the cached view.
     */
    private void getCacheInfo() {
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic element type, so Gson builds HomeNewDataBean
        // objects rather than plain maps.
        Type listType = new TypeToken<List<HomeNewDataBean>>() {
        }.getType();
        // Replaces cacheList with the parsed list; getUserHomeData later clears and refills
        // whichever list this assigns.
        cacheList = gson.fromJson(data, listType);
        //获取banner缓存信息
        if (cacheList.get(0).getBannerList() != null) {
            mAbsDataList.clear();
            mAbsDataList.addAll(cacheList.get(0).getBannerList());
        }
        ArrayList<String> urlList=new ArrayList<>();
        for (HomeOlisListBean.BannerDTOListBean datas : mAbsDataList) {
            urlList.add(datas.getPic());
        }
        try {
            // An empty URL list leaves the banner as it is; exceptions from the banner are printed
            // and swallowed so the rest of the cache still loads.
            if (urlList.size()>0){
                banner.setImages(urlList);
                banner.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
       int juLi = cacheList.get(0).getJuLi();
        // Integer division truncates: a cached 2500 shows "2km", while 999 shows "999m".
        if (juLi >= 1000) {
            tvJuLi.setText((juLi / 1000) + "km");
        } else {
            tvJuLi.setText(juLi + "m");
        }
        tvOilsNname.setText(cacheList.get(0).getStationName());
        tvCarosAdrss.setText(cacheList.get(0).getAddress());
        // Services and then oil prices come from the first station of the cached entry; a null
        // list keeps what is already shown.
        if (cacheList.get(0).getStationList().get(0).getStationServiceList() != null) {
            serviceList.clear();
            serviceList.addAll(cacheList.get(0).getStationList().get(0).getStationServiceList());
        }
        // Ends any pull-to-refresh animation that is running, since cached content is now on
        // screen.
        refreshLayout.finishRefresh();
        carServiceGridAdapter.notifyDataSetChanged();
        endlLot=cacheList.get(0).getLot();
        endLat=cacheList.get(0).getLat();
        //加油信息
        if (cacheList.get(0).getStationList().get(0).getOilPriceList() != null) {
            mDataList.clear();
            mDataList.addAll(cacheList.get(0).getStationList().get(0).getOilPriceList());
        }
        typeCategoryGridAdapter.notifyDataSetChanged();
        // Every cache replay, including the one from onNetChange, also asks for a new location;
        // Location() replaces any running client, so repeated calls leave only one client.
        if (EasyPermissions.hasPermissions(getContext(), permissionArrs)) {
            Location();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.get_photo_permission_tip), 17, permissionArrs);
        }

    }

    /**
     * Colours the status and navigation bars with the toolbar colour, fits content to the system
     * windows and enables keyboard handling through the base class's mImmersionBar.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.toor_bar_bg).navigationBarColor(R.color.toor_bar_bg).keyboardEnable(true).init();

    }


    /**
     * Order matters: initRootRecycler inflates headerView and footerView, which initHeaderViews
     * and initFooterViews then search, so swapping the calls would look up children of null views.
     */
    private void initUI() {
        initRootRecycler();
        initHeaderViews();
        initFooterViews();

    }

    /**
     * 构建页面底部
     */
    private void initFooterViews() {
        // Two-column footer grid over integralList, with the horizontal item decoration between
        // cards.
        RecyclerView recyclerView = footerView.findViewById(R.id.recycler_footer);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new RecycleItemHorizontalDecoration(getContext()));
        BaseRecyclerAdapter<textBean> gvAdapter = new BaseRecyclerAdapter<textBean>(R.layout.item_integral, integralList) {

            // Binds one footer card: tag 1 shows points, title and shop name and hides the zone
            // texts, any other tag does the reverse. Visibility is set for every view in both
            // branches because a recycled holder keeps the previous card's state.
            @Override
            public void itemViewBindData(BaseRecyclerHolder viewHolder, int position, textBean itemData) {
                TextView names = viewHolder.findViewById(R.id.names);
                TextView ages = viewHolder.findViewById(R.id.ages);
                TextView tagTitle = viewHolder.findViewById(R.id.name_shop);
                ImageView imgTitle = viewHolder.findViewById(R.id.course_picture_img);
                TextView tvShopWu = viewHolder.findViewById(R.id.name_shop_pin);
                TextView tvInteger = viewHolder.findViewById(R.id.name_shop_integer);
                if (itemData.getTagTitle() == 1) {
                    tvInteger.setVisibility(View.VISIBLE);
                    tagTitle.setVisibility(View.VISIBLE);
                    tvShopWu.setVisibility(View.VISIBLE);
                    names.setVisibility(View.GONE);
                    ages.setVisibility(View.GONE);
                    tvInteger.setText("积分：" + itemData.getIntegerNum());
                    imgTitle.setImageResource(itemData.getImages());
                    tvShopWu.setText(itemData.getShopTitle());
                    tagTitle.setText(itemData.getShopName());
                } else {
                    tvInteger.setVisibility(View.GONE);
                    tagTitle.setVisibility(View.GONE);
                    tvShopWu.setVisibility(View.GONE);
                    names.setVisibility(View.VISIBLE);
                    ages.setVisibility(View.VISIBLE);
                    imgTitle.setImageResource(itemData.getImages());

                    names.setText(itemData.getName());
                    ages.setText(itemData.getAge());
                }
            }
        };
        recyclerView.setAdapter(gvAdapter);

        //积分商城
        gvAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            // Any footer tap without a stored jwt shows the login prompt; with one, position 0
            // opens the points shop with tab 1 and position 3 opens it with tab 0.
            @Override
            public void onClick(int position) {
                String jwt = String.valueOf(SPHelper.getSimpleParam(getContext(), "jwt", ""));
                if (StringUtils.isEmpty(jwt)) {
                    showDialogs();
                } else {
                    if (position == 0) {
                        Intent intent = new Intent(getContext(), IntegralShopActivity.class);
                        intent.putExtra("tab",1);
                        startActivity(intent);
                    } else if (position == 1) {

                    } else if (position == 2) {

                    } else if (position == 3) {
                        Intent intent = new Intent(getContext(), IntegralShopActivity.class);
                        intent.putExtra("tab",0);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Login prompt shared by every guarded entry point; it is built once with its listener and
     * afterwards only re-shown. The left button opens LoginActivity and then calls
     * ActivityCollector.finishActivty, the right one only dismisses.
     */
    private void showDialogs() {

        if (loginDialog == null) {
            loginDialog = new LocationDialog(getActivity(), LocationDialog.DIALOG_LOGIN_TIT);
            loginDialog.setDialogBtnClickListener(new LocationDialog.IDialogBtnClickListener() {
                @Override
                public void onDialogLeftBtnClick() {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    ActivityCollector.finishActivty();
                }

                @Override
                public void onDialogRightBtnClick() {
                    loginDialog.dismiss();
                }
            });
            loginDialog.show();
        } else {
            loginDialog.show();
        }


    }

    /**
     * Sets up pull-to-refresh, which requests home data again for the current cityCode with
     * load-more turned off, and the outer list whose adapter holds the header, the single shortcut
     * row and the footer. It also inflates headerView and footerView, which the other init methods
     * search later.
     */
    private void initRootRecycler() {
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getUserHomeData(cityCode);
            }
        });

        RecyclerView recyclerView = mView.findViewById(R.id.quality_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Binds the only middle row: four labels and icons, each tile paired with a click handler
        // that checks the stored jwt before opening its screen.
        BaseRecyclerAdapter<ItemBean> gvAdapter = new BaseRecyclerAdapter<ItemBean>(R.layout.item_center_view, itemList) {
            @Override
            public void itemViewBindData(BaseRecyclerHolder viewHolder, int position, ItemBean itemData) {
                TextView tvItem01 = viewHolder.findViewById(R.id.tv_item01);
                ImageView imgTitle01 = viewHolder.findViewById(R.id.iamge_item01);
                TextView tvItem02 = viewHolder.findViewById(R.id.tv_item02);
                ImageView imgTitle02 = viewHolder.findViewById(R.id.iamge_item02);
                TextView tvItem03 = viewHolder.findViewById(R.id.tv_item03);
                ImageView imgTitle03 = viewHolder.findViewById(R.id.iamge_item03);
                TextView tvItem04 = viewHolder.findViewById(R.id.tv_item04);
                ImageView imgTitle04 = viewHolder.findViewById(R.id.iamge_item04);
                tvItem01.setText(itemData.getItemName01());
                imgTitle01.setImageResource(itemData.getImageView01());
                tvItem02.setText(itemData.getItemName02());
                imgTitle02.setImageResource(itemData.getImageView02());
                tvItem03.setText(itemData.getItemName03());
                imgTitle03.setImageResource(itemData.getImageView03());
                tvItem04.setText(itemData.getItemName04());
                imgTitle04.setImageResource(itemData.getImageView04());
                //我的卷包
                llQuanPager = viewHolder.findViewById(R.id.ll_my_quan_pager);
                llQuanPager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String jwt = String.valueOf(SPHelper.getSimpleParam(getContext(), "jwt", ""));
                        if (StringUtils.isEmpty(jwt)) {
                            showDialogs();
                        } else {
                            Intent intent = new Intent(getContext(), MyCarQuanActivity.class);
                            startActivity(intent);
                        }

                    }
                });
                //余额充值
                llYueCZ = viewHolder.findViewById(R.id.ll_yue_cz);
                llYueCZ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String jwt = String.valueOf(SPHelper.getSimpleParam(getContext(), "jwt", ""));
                        if (StringUtils.isEmpty(jwt)) {
                            showDialogs();
                        } else {
                            Intent intent = new Intent(getContext(), RechargeActivity.class);
                            startActivity(intent);
                        }

                    }
                });
                //积分商城
                llRechargeShop = viewHolder.findViewById(R.id.recharge_shop);
                llRechargeShop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String jwt = String.valueOf(SPHelper.getSimpleParam(getContext(), "jwt", ""));
                        if (StringUtils.isEmpty(jwt)) {
                            showDialogs();
                        } else {
                            Intent intent = new Intent(getContext(), IntegralShopActivity.class);
                            intent.putExtra("tab",0);
                            startActivity(intent);
                        }
                    }
                });
                //洗车服务
                llCarServer = viewHolder.findViewById(R.id.cars_server);
                llCarServer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String jwt = String.valueOf(SPHelper.getSimpleParam(getContext(), "jwt", ""));
                        if (StringUtils.isEmpty(jwt)) {
                            showDialogs();
                        } else {
                            Intent intent = new Intent(getContext(), MyErwmActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(gvAdapter);
        // Inflated with the list as parent but not attached, so the layout params fit the list
        // while the adapter decides where the header and footer go.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_header_contents, recyclerView, false);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_footer_content, recyclerView, false);
        gvAdapter.setHeaderView(headerView);
        gvAdapter.setFooterView(footerView);
        //一键加油
        llBtnAddO = mView.findViewById(R.id.btn_one_add_o);
        // The one-key button sits in the root layout, not the header, so it is found through
        // mView; its taps go to onClick.
        llBtnAddO.setOnClickListener(this);
    }

    /**
     * Fills the fixed shortcut and footer data, then wires the header widgets: the pulsing wave,
     * the banner, the marquee, the station selector, the horizontal price and service lists, the
     * navigate button and the station labels. getUserHomeData and getCacheInfo later write into
     * the views and lists captured here.
     */
    private void initHeaderViews() {
        getData();
        //水波纹
        mWaveView = headerView.findViewById(R.id.wave_view);
        // Each wave cycle lasts 3000 ms, starts from radius 38 and uses a mild accelerate curve.
        mWaveView.setDuration(3000);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setColor(R.color.wave_anim_color);
        mWaveView.setInitialRadius(38);
        mWaveView.setInterpolator(new AccelerateInterpolator(0.2f));
        mWaveView.start();
        banner = headerView.findViewById(R.id.banner);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // Keeps the banner at a 22:7 width-to-height ratio; a 1080-pixel-wide screen gives 1080 *
        // 7 / 22 = 343 after integer division.
        layoutParams.height = (screenWidth * 7) / 22;
        banner.setLayoutParams(layoutParams);
        try {
            // Loads each banner path with Glide, centre-cropped with rounded corners through
            // GlideRoundTransform and a loading placeholder; path is cast to String, so the banner
            // must be given URL strings, and a page with a null context or view is skipped.
            banner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    if (context != null && imageView != null) {
                        RequestOptions myOptions = new RequestOptions().centerCrop().placeholder(R.drawable.banner_loading)
                                .transform(new GlideRoundTransform(context, 5));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(context).load((String) path).apply(myOptions).into(imageView);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        // Pages advance on their own every 3000 ms.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.setBannerStyle(1);

        // A click maps the page position straight into mAbsDataList, which relies on that list
        // matching the URLs last given to the banner; any failure, such as a position out of
        // range, is printed and ignored.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    HomeOlisListBean.BannerDTOListBean bannerDTOListBean = mAbsDataList.get(position);
                    String link = bannerDTOListBean.getLink();
                    Intent intent = new Intent(getContext(), BannerDetailActivity.class);
                    intent.putExtra("link", link);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        marqueeView = headerView.findViewById(R.id.marqueeView);
        llSelectOils = headerView.findViewById(R.id.tv_car_ybox_adress);
        llSelectOils.setOnClickListener(this);




        // Horizontal oil-price list built over mDataList; later updates refill that same list and
        // call notifyDataSetChanged instead of making a new adapter.
        typeCategoryGridView = headerView.findViewById(R.id.course_type_grid_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeCategoryGridView.setLayoutManager(linearLayoutManager);
        typeCategoryGridAdapter = new CourseTypeGridAdapter(getActivity(), mDataList);
        typeCategoryGridView.setAdapter(typeCategoryGridAdapter);

        // Horizontal service list built over serviceList, updated the same way as the price list
        // above.
        carServiceGridView = headerView.findViewById(R.id.gv_car_service);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(getContext());
        linearLayoutManagers.setOrientation(LinearLayoutManager.HORIZONTAL);
        carServiceGridView.setLayoutManager(linearLayoutManagers);
        carServiceGridAdapter = new CarServiceGridAdapter(getActivity(), serviceList);
        carServiceGridView.setAdapter(carServiceGridAdapter);

        flBtnClick = headerView.findViewById(R.id.fl_btn_click);
        flBtnClick.setOnClickListener(this);

        tvOilsNname = headerView.findViewById(R.id.tv_oils_name);
        tvCarosAdrss = headerView.findViewById(R.id.tv_caros_adress);
        tvJuLi = headerView.findViewById(R.id.tv_juli);

    }


    /**
     * Single dispatcher for the fragment's own buttons and the share buttons, switched on the view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Unlike the other guarded actions, this button goes straight to LoginActivity without
            // the prompt when no jwt is stored; with one it scans only when the whole permission
            // set is held, otherwise it requests the set with SCAN_REQUEST_CODE so the granted
            // callback continues with the scan.
            case R.id.btn_one_add_o:
                //一键加油
                String jwt = String.valueOf(SPHelper.getSimpleParam(getContext(), "jwt", ""));
                if (StringUtils.isEmpty(jwt)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    if (EasyPermissions.hasPermissions(getContext(), permissionArrs)) {
                        gotoScan(); //扫一扫
                    } else {
                        EasyPermissions.requestPermissions(this, getResources().getString(R.string.get_photo_permission_tip), SCAN_REQUEST_CODE, permissionArrs);
                    }
                }
                break;
            // Sends the device position from the last location result as the start and the chosen
            // station as the end; before any location succeeds, the start is 0, 0.
            case R.id.fl_btn_click:
                //导航到加油站
                intent = new Intent(getContext(), NavigationActivity.class);
                intent.putExtra("startLat", latitude);
                intent.putExtra("startLot", longitude);
                intent.putExtra("endLat", endLat);
                intent.putExtra("endLot", endlLot);
                startActivity(intent);
                break;
            // The label's role depends on isLocation: after a declined retry it starts locating
            // again, otherwise it opens the city picker with the current city.
            case R.id.head_message_btn:
                if (isLocation) {
                    if (EasyPermissions.hasPermissions(getContext(), permissionArrs)) {
                        Location();
                    } else {
                        EasyPermissions.requestPermissions(this, getResources().getString(R.string.get_photo_permission_tip), 17, permissionArrs);
                    }

                } else {
                    Intent intent = new Intent(getContext(), SelectCityActivity.class);
                    intent.putExtra("city", city);
                    startActivity(intent);
                }
                break;
            // Posting sticky lets SelectOilsActivity receive the station list after it registers,
            // even though it starts after the post; the list is whatever the last reply built, or
            // null if none has arrived.
            case R.id.tv_car_ybox_adress:
                //全部站点
                SendEvent sendEvent = new SendEvent();
                sendEvent.setBeanArrayList(homeNewDataBeanArrayList);
                EventBus.getDefault().postSticky(sendEvent);
                intent = new Intent(getContext(), SelectOilsActivity.class);
                startActivity(intent);
                break;
            // Both share buttons pass the share fields and a channel label to ShareUtils; if the
            // share dialog exists it is dismissed and the coupon preference is cleared, which
            // stops onResume from showing the coupon dialog again.
            case R.id.tv_wechat:
                ShareUtils.showShare(getActivity(), title,
                        remarks,
                        picUrl,
                        url, "微信好友");
                if (mShareDialog != null) {
                    mShareDialog.dismiss();
                    /**
                     * 分享完 红包无效(仅第一次使用有效)
                     */
                    SPHelper.setSimpleKeyValue(getContext(), "couponDTO", "");
                }
                break;
            case R.id.tv_friends_circle:
                ShareUtils.showShare(getActivity(), title,
                        remarks,
                        picUrl,
                        url, "微信朋友圈");
                if (mShareDialog != null) {
                    mShareDialog.dismiss();
                    /**
                     * 分享完 红包无效(仅第一次使用有效)
                     */
                    SPHelper.setSimpleKeyValue(getContext(), "couponDTO", "");
                }
                break;
        }
    }

    /**
     * Starts the scanner for a result under SCAN_REQUEST_CODE.
     */
    private void gotoScan() {
        Intent scanAct = new Intent(getContext(), ScanActivity.class);
        startActivityForResult(scanAct, SCAN_REQUEST_CODE);
    }


    /**
     * Requests a single high-accuracy location with active Wi-Fi scanning and mock locations
     * refused; the result arrives in onLocationChanged. Any previous client is stopped and
     * destroyed first, so onResume, getCacheInfo, the permission callback and the retry button can
     * all call this repeatedly.
     */
    public void Location() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);//单次定位
        mLocationOption.setWifiActiveScan(true);//开启wifi扫描
        mLocationOption.setMockEnable(false);//不使用模拟位置
        mLocationOption.setInterval(2000);//定位请求的间隔，单位毫秒
        mLocationOption.setWifiActiveScan(true);//开启wifi扫描
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 is the location library's success value; any other code goes to the
        // failure dialog.
        if (aMapLocation.getErrorCode() == 0) {
            if (locationFailDialog != null) {
                locationFailDialog.dismiss();
            }
            cityCode = aMapLocation.getCityCode();
            city = aMapLocation.getCity();
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();

            tvCity.setText("" + city);
            //保存定位城市
            SPHelper.setSimpleKeyValue(getContext(), "city", city);
            SPHelper.setSimpleKeyValue(getContext(), "cityCode", cityCode);

            // Home data is requested with the new city code before the weather query; both run
            // asynchronously, so their results can arrive in either order.
            getUserHomeData(cityCode);

            // Live weather for the located city name, answered in onWeatherLiveSearched.
            WeatherSearchQuery searchQuery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
            WeatherSearch weatherSearch = new WeatherSearch(getContext());
            weatherSearch.setOnWeatherSearchListener(this);
            weatherSearch.setQuery(searchQuery);
            weatherSearch.searchWeatherAsyn(); //异步搜索
            // A successful location makes the city label open the city picker again.
            isLocation=false;
        } else {
            // Failure path: any earlier failure dialog is dismissed and a new one built, so
            // repeated failures leave only one showing.
            if (locationFailDialog != null) {
                locationFailDialog.dismiss();
            }
            locationFailDialog = new LocationDialog(getActivity(), LocationDialog.DIALOG_LOCATION);
            locationFailDialog.setDialogBtnClickListener(new LocationDialog.IDialogBtnClickListener() {
                // Retry starts another location request, or asks for permissions through the
                // activity with code 17, then closes the dialog.
                @Override
                public void onDialogLeftBtnClick() {
                    if (EasyPermissions.hasPermissions(getContext(), permissionArrs)) {
                        Location();
                    } else {
                        EasyPermissions.requestPermissions(getActivity(), getResources().getString(R.string.get_photo_permission_tip), 17, permissionArrs);
                    }
                    locationFailDialog.dismiss();

                }

                // Declining puts a retry prompt in the city label and sets isLocation, so the next
                // tap on the label starts locating.
                @Override
                public void onDialogRightBtnClick() {
                    tvCity.setText("重新定位");
                    isLocation=true;
                    locationFailDialog.dismiss();
                }
            });
            locationFailDialog.show();

        }
    }

    /**
     * Stops and destroys the location client and unregisters from EventBus, matching the
     * registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Posts the city code to the home-content endpoint. A code-200 reply with stations refills the
     * marquee, banner and station distances, fills the header for the chosen station, caches it
     * and may show the first-run guide. A non-200 reply shows the server message and ends the
     * refresh, an empty station list shows a city-not-open dialog whose button opens the city
     * picker, and a transport error just ends the refresh.
     */
    public void getUserHomeData(String cityCode) {
        OkHttpUtils.post()
                .url("https://app.example:8877/index/list/getHomeContent")
                .addParams("cityCode", cityCode)
                .build()
                .execute(new HttpCallBack<HomeOlisListBean>(HomeOlisListBean.class, false, getContext()) {
                    @Override
                    public void onResponse(HomeOlisListBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(getContext(), response.getMsg());
                            refreshLayout.finishRefresh();
                        } else {
                            // An empty station list means the city has no stations; the dialog is
                            // built once with its listener and re-shown on later empty replies.
                            if (response.getData().getStationList().size() == 0) {
                                if (comOneBtnDialog == null) {
                                    comOneBtnDialog = new ComOneBtnDialog(getActivity(), ComOneBtnDialog.DIALOG_CITY_NOT_OPEN);
                                    comOneBtnDialog.setDialogBtnClickListener(new ComOneBtnDialog.IDialogBtnClickListener() {
                                        @Override
                                        public void onDialogBtnClick() {
                                            Intent intent = new Intent(getContext(), SelectCityActivity.class);
                                            intent.putExtra("city", city);
                                            startActivity(intent);
                                        }
                                    });
                                    comOneBtnDialog.show();
                                } else {
                                    comOneBtnDialog.show();
                                }
                            } else {
                                if (response.getData().getLastOrderDTOList() != null) {
                                    lastOrderDTOList.clear();
                                    lastOrderDTOList.addAll(response.getData().getLastOrderDTOList());
                                }
                                // Each marquee line joins the phone, time and amount of one recent
                                // order; with no orders the marquee is started with an empty list.
                                info.clear();
                                for (int i=0;i<lastOrderDTOList.size();i++){
                                    info.add("会员:" + lastOrderDTOList.get(i).getPhone() + "  " + lastOrderDTOList.get(i).getTime() + "前在此加油" + lastOrderDTOList.get(i).getOrderAmount() + "元");
                                }
                                //首页滚动消息
                               marqueeView.startWithList(info);
                                //首页Banner
                                if (response.getData().getBannerDTOList() != null) {
                                    mAbsDataList.clear();
                                    mAbsDataList.addAll(response.getData().getBannerDTOList());
                                }

                                // URLs are collected in mAbsDataList order, keeping each banner
                                // page aligned with the entry the click handler opens.
                                ArrayList<String> urlList=new ArrayList<>();
                                urlList.clear();
                                for (HomeOlisListBean.BannerDTOListBean datas : mAbsDataList) {
                                    urlList.add(datas.getPic());
                                }
                                try {
                                    if (urlList.size()>0){
                                        banner.setImages(urlList);
                                        banner.start();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Marks the banner half as done; stopRefreshLayout ends the
                                // refresh only after the station half below sets its flag too.
                                isAbsUpdated = true;
                                stopRefreshLayout();
                                //首页加油站列表
                                if (response.getData().getStationList() != null) {
                                    stationList.clear();
                                    stationList.addAll(response.getData().getStationList());
                                }
                                // Distances run in a straight line from the device position to
                                // each station, in metres; the float result is truncated by the
                                // cast, so 1234.9 becomes 1234 and later shows as "1km".
                                homeNewDataBeanArrayList = new ArrayList<>();
                                for (HomeOlisListBean.StationListBean stationListBean : stationList) {
                                    // Station coordinates arrive as strings; a value that is not a
                                    // decimal number makes parseDouble throw
                                    // NumberFormatException.
                                    lat = Double.parseDouble(stationListBean.getLat());
                                    lot = Double.parseDouble(stationListBean.getLot());
                                    LatLng latLng1 = new LatLng(lat, lot);
                                    LatLng latLng2 = new LatLng(latitude, longitude);
                                    double distance = AMapUtils.calculateLineDistance(latLng1,latLng2); //返回单位为m,去掉小数部分
                                    int distances = (int) distance;
                                    String address = stationListBean.getAddress();
                                    String stationName = stationListBean.getStationName();
                                    int oilsId = stationListBean.getId();
                                    // Each entry also carries the whole station list of the reply,
                                    // not only its own station.
                                    HomeNewDataBean homeNewDataBean = new HomeNewDataBean(oilsId,stationName, address, lot, lat, distances, response.getData().getStationList());
                                    homeNewDataBeanArrayList.add(homeNewDataBean);
                                }
                                //是否已选择加油站
                                if (CarOSApplication.getListIndex() == 0) {
                                    //获取最接近的加油站
                                    if (!homeNewDataBeanArrayList.isEmpty()) {
                                        // Nearest search: it starts with entry 0, then scans every
                                        // entry and takes one only when strictly closer, so ties
                                        // keep the earlier station. With distances 800, 300 and
                                        // 300 the second entry wins and "300m" is shown.
                                        minData = homeNewDataBeanArrayList.get(0).getJuLi();
                                        address = homeNewDataBeanArrayList.get(0).getAddress();
                                        stationName = homeNewDataBeanArrayList.get(0).getStationName();
                                        stationDataList = homeNewDataBeanArrayList.get(0).getStationList();
                                        endLat = homeNewDataBeanArrayList.get(0).getLat();
                                        endlLot = homeNewDataBeanArrayList.get(0).getLot();
                                        orderCount = homeNewDataBeanArrayList.get(0).getOrderCount();
                                        for (int i = 0; i < homeNewDataBeanArrayList.size(); i++) {
                                            int juLis = homeNewDataBeanArrayList.get(i).getJuLi();
                                            if (minData > juLis) {
                                                minData = homeNewDataBeanArrayList.get(i).getJuLi();
                                                address = homeNewDataBeanArrayList.get(i).getAddress();
                                                stationName = homeNewDataBeanArrayList.get(i).getStationName();
                                                stationDataList = homeNewDataBeanArrayList.get(i).getStationList().subList(i, i + 1);
                                                endLat = homeNewDataBeanArrayList.get(i).getLat();
                                                endlLot = homeNewDataBeanArrayList.get(i).getLot();
                                                orderCount = homeNewDataBeanArrayList.get(i).getOrderCount();
                                            }
                                        }
                                        // The cache entry stores the chosen station's name,
                                        // address, coordinates, distance, the current banners and
                                        // its station list; getCacheInfo reads element 0 of
                                        // exactly this list.
                                        HomeNewDataBean homeNewDataBean = new HomeNewDataBean(stationName, address, endlLot, endLat, minData, mAbsDataList, stationDataList);
                                        cacheList.clear();
                                        cacheList.add(homeNewDataBean);
                                        //缓存数据
                                        Gson gson = new Gson();
                                        String data = gson.toJson(cacheList);
                                        SPHelper.setSimpleKeyValue(getContext(), "listStr", data);
                                        // Screens wider than 1080 pixels also get explicit pixel
                                        // text sizes from dimension resources for the name,
                                        // address and distance; narrower screens show the same
                                        // data at their layout sizes.
                                        int width = ScreenUtils.getScreenWidth(getActivity());
                                        if (width > 1080) {
                                            if (minData >= 1000) {
                                                tvJuLi.setText((minData / 1000) + "km");
                                            } else {
                                                tvJuLi.setText(minData + "m");
                                            }
                                            tvOilsNname.setText(stationName);
                                            tvCarosAdrss.setText(address);
                                            tvOilsNname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_22sp));
                                            tvCarosAdrss.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_13sp));
                                            tvJuLi.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_17sp));
                                            //服务信息列表
                                            if (stationDataList.get(0).getStationServiceList() != null) {
                                                serviceList.clear();
                                                serviceList.addAll(stationDataList.get(0).getStationServiceList());
                                            }
                                            refreshLayout.finishRefresh();
                                            carServiceGridAdapter.notifyDataSetChanged();
                                            //加油信息
                                            if (stationDataList.get(0).getOilPriceList() != null) {
                                                mDataList.clear();
                                                mDataList.addAll(stationDataList.get(0).getOilPriceList());
                                            }
                                            // Second half of the refresh gate; with isAbsUpdated
                                            // already set above, this stopRefreshLayout call ends
                                            // the refresh and resets both flags.
                                            isHeadUpdate = true;
                                            stopRefreshLayout();
                                            typeCategoryGridAdapter.notifyDataSetChanged();

                                        } else {
                                            if (minData >= 1000) {
                                                tvJuLi.setText((minData / 1000) + "km");
                                            } else {
                                                tvJuLi.setText(minData + "m");
                                            }
                                            tvOilsNname.setText(stationName);
                                            tvCarosAdrss.setText(address);
                                            //服务信息列表
                                            if (stationDataList.get(0).getStationServiceList() != null) {
                                                serviceList.clear();
                                                serviceList.addAll(stationDataList.get(0).getStationServiceList());
                                            }
                                            refreshLayout.finishRefresh();
                                            carServiceGridAdapter.notifyDataSetChanged();
                                            //加油信息
                                            if (stationDataList.get(0).getOilPriceList() != null) {
                                                mDataList.clear();
                                                mDataList.addAll(stationDataList.get(0).getOilPriceList());
                                            }
                                            isHeadUpdate = true;
                                            stopRefreshLayout();
                                            typeCategoryGridAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }else {
                                    // A nonzero list index from CarOSApplication is matched
                                    // against station ids, not positions, and the matching entry
                                    // fills the header. If no id matches, minData, stationName and
                                    // address keep their values from the previous reply, and this
                                    // branch writes nothing to the cache.
                                    for (int i = 0; i < homeNewDataBeanArrayList.size(); i++) {
                                        int nowId = homeNewDataBeanArrayList.get(i).getId();
                                        if (nowId==CarOSApplication.getListIndex()){
                                            minData = homeNewDataBeanArrayList.get(i).getJuLi();
                                            address = homeNewDataBeanArrayList.get(i).getAddress();
                                            stationName = homeNewDataBeanArrayList.get(i).getStationName();
                                            endLat = homeNewDataBeanArrayList.get(i).getLat();
                                            endlLot = homeNewDataBeanArrayList.get(i).getLot();
                                            if (homeNewDataBeanArrayList.get(i).getStationList().get(i).getStationServiceList() != null) {
                                                serviceList.clear();
                                                serviceList.addAll(homeNewDataBeanArrayList.get(i).getStationList().get(i).getStationServiceList());
                                            }
                                            refreshLayout.finishRefresh();
                                            carServiceGridAdapter.notifyDataSetChanged();
                                            //加油信息
                                            if (homeNewDataBeanArrayList.get(i).getStationList().get(i).getOilPriceList() != null) {
                                                mDataList.clear();
                                                mDataList.addAll(homeNewDataBeanArrayList.get(i).getStationList().get(i).getOilPriceList());
                                            }
                                            refreshLayout.finishRefresh();
                                            typeCategoryGridAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    if (minData >= 1000) {
                                        tvJuLi.setText((minData / 1000) + "km");
                                    } else {
                                        tvJuLi.setText(minData + "m");
                                    }
                                    tvOilsNname.setText(stationName);
                                    tvCarosAdrss.setText(address);
                                }

                                //是否新手用户第一次
                                Boolean guideShown = (Boolean) SPHelper.getSimpleParam(getContext(), "is_new_first", false);
                                // Shown only while "is_new_first" is false; the preference is set
                                // true right after show(), which limits the guide to a single
                                // showing.
                                if (!guideShown) {
                                    //添加高亮配置信息
                                    HighlightOptions options = new HighlightOptions.Builder()
                                            .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                                                @Override
                                                public void onHighlightDrew(Canvas canvas, RectF rectF) {
                                                    // Dashed white ring drawn 2 pixels beyond half the
                                                    // highlight's width, around the circular navigate
                                                    // button.
                                                    Paint paint = new Paint();
                                                    paint.setColor(Color.WHITE);
                                                    paint.setStyle(Paint.Style.STROKE);
                                                    paint.setStrokeWidth(2);
                                                    paint.setPathEffect(new DashPathEffect(new float[]{20f, 20f}, 0));
                                                    canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2 + 2, paint);
                                                }
                                            })
                                            .build();
                                    //虚线圆角矩形
                                    HighlightOptions optionsD = new HighlightOptions.Builder()
                                            .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                                                @Override
                                                public void onHighlightDrew(Canvas canvas, RectF rectF) {
                                                    // Dashed rounded rectangle with a corner radius of
                                                    // 90, around the one-key button.
                                                    Paint paint = new Paint();
                                                    paint.setColor(Color.WHITE);
                                                    paint.setStyle(Paint.Style.STROKE);
                                                    paint.setStrokeWidth(2);
                                                    paint.setPathEffect(new DashPathEffect(new float[]{8, 8, 8, 8}, 0));
                                                    canvas.drawRoundRect(rectF, 90, 90, paint);
                                                }
                                            })
                                            .build();
                                    HighlightOptions optionsStation = new HighlightOptions.Builder()
                                            .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                                                @Override
                                                public void onHighlightDrew(Canvas canvas, RectF rectF) {
                                                    // Dashed rounded rectangle with a corner radius of
                                                    // 10, around the city label and the station
                                                    // selector.
                                                    Paint paint = new Paint();
                                                    paint.setColor(Color.WHITE);
                                                    paint.setStyle(Paint.Style.STROKE);
                                                    paint.setStrokeWidth(2);
                                                    paint.setPathEffect(new DashPathEffect(new float[]{8, 8, 8, 8}, 0));
                                                    canvas.drawRoundRect(rectF, 10, 10, paint);
                                                }
                                            })
                                            .build();
                                    // Three pages in order: the city label with the station
                                    // selector, then the navigate button, then the one-key button,
                                    // each with its own overlay layout.
                                    NewbieGuide.with(getActivity())
                                            .setLabel("guide2")
                                            .alwaysShow(true)
                                            .addGuidePage(GuidePage.newInstance()
                                                    .addHighLightWithOptions(tvCity, HighLight.Shape.ROUND_RECTANGLE, 5, 10, optionsStation)
                                                    .addHighLightWithOptions(llSelectOils, HighLight.Shape.ROUND_RECTANGLE, 5, 10, optionsStation)
                                                    .setLayoutRes(R.layout.view_guide))
                                            .addGuidePage(GuidePage.newInstance()
                                                    .addHighLightWithOptions(flBtnClick, HighLight.Shape.CIRCLE, options)
                                                    .setLayoutRes(R.layout.view_guide_01))
                                            .addGuidePage(GuidePage.newInstance()
                                                    .addHighLightWithOptions(llBtnAddO, HighLight.Shape.ROUND_RECTANGLE, 90, 15, optionsD)
                                                    .setLayoutRes(R.layout.view_guide_02)
                                            )
                                            .setOnGuideChangedListener(new OnGuideChangedListener() {
                                                @Override
                                                public void onShowed(Controller controller) {

                                                }

                                                @Override
                                                public void onRemoved(Controller controller) {
                                                }
                                            })
                                            .show();
                                    //存储是否是第一次开启app
                                    SPHelper.setSimpleKeyValue(getContext(), "is_new_first", true);
                                }

                            }

                        }
                    }


                    // Ends the refresh so a failed request does not leave the pull-down spinner
                    // running.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Ends the pull-to-refresh only after both the banner and the header halves of a reply have
     * been applied, then clears both flags for the next refresh. Paths that call finishRefresh
     * directly end it regardless of these flags.
     */
    private void stopRefreshLayout() {
        if (isHeadUpdate && isAbsUpdated) {
            refreshLayout.finishRefresh();
            isHeadUpdate = false;
            isAbsUpdated = false;
        }
    }


    /**
     * Delivered on the main thread, as the label update needs; it changes only the label text, not
     * cityCode, so the next refresh still sends the previous code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityEvent(CityEvent cityEvent) {
        cityName = cityEvent.getCityName();
        tvCity.setText("" + cityName);
    }

    /**
     * Fetches the config reply and copies its user record's profile fields into preferences for
     * other screens. It runs on each onResume that finds a jwt; a non-200 code shows the server
     * message, and a missing or disabled user record writes nothing.
     */
    private void getVersionUpdate() {
        OkHttpUtils.post()
                .url("https://app.example:8877/index/config/getConfig")
                .build()
                .execute(new HttpCallBack<GetVersionUpdateBean>(GetVersionUpdateBean.class, false, getContext()) {
                    @Override
                    public void onResponse(GetVersionUpdateBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(getContext(), response.getMsg());
                        } else {
                            if (response.getData().getUserDTO() != null && !"1".equals(response.getData().getUserDTO().getDisable())) {//停用的账号由HomeActivity清除
                                // Null strings are stored as empty strings, so readers of these
                                // keys get "" instead of nothing; sex and integral are stored as
                                // returned.
                                String name = (response.getData().getUserDTO().getName() == null ? "" : response.getData().getUserDTO().getName());
                                SPHelper.setSimpleKeyValue(getContext(), "name", name);
                                String address = response.getData().getUserDTO().getAddress() == null ? "" : response.getData().getUserDTO().getAddress();
                                SPHelper.setSimpleKeyValue(getContext(), "address", address);
                                String userId = response.getData().getUserDTO().getId() == null ? "" : response.getData().getUserDTO().getId();
                                SPHelper.setSimpleKeyValue(getContext(), "userId", userId);
                                String headerImageUrl = response.getData().getUserDTO().getHeadImgUrl() == null ? "" : response.getData().getUserDTO().getHeadImgUrl();
                                SPHelper.setSimpleKeyValue(getContext(), "headImgUrl", headerImageUrl);
                                SPHelper.setSimpleKeyValue(getContext(), "sex", response.getData().getUserDTO().getSex());
                                String wxUnionId = response.getData().getUserDTO().getWxUnionId() == null ? "" : response.getData().getUserDTO().getWxUnionId();
                                SPHelper.setSimpleKeyValue(getContext(), "wxUnionId", wxUnionId);
                                String topUpTotal = response.getData().getUserDTO().getTopUpTotal() == null ? "" : response.getData().getUserDTO().getTopUpTotal();
                                SPHelper.setSimpleKeyValue(getContext(), "topUpTotal", topUpTotal);
                                String givingDieselAmount = response.getData().getUserDTO().getGivingDieselAmount() == null ? "" : response.getData().getUserDTO().getGivingDieselAmount();
                                SPHelper.setSimpleKeyValue(getContext(), "givingDieselAmount", givingDieselAmount);
                                String givingGasolineAmount = response.getData().getUserDTO().getGivingGasolineAmount() == null ? "" : response.getData().getUserDTO().getGivingGasolineAmount();
                                SPHelper.setSimpleKeyValue(getContext(), "givingGasolineAmount", givingGasolineAmount);
                                String level = response.getData().getUserDTO().getLevel() == null ? "" : response.getData().getUserDTO().getLevel();
                                SPHelper.setSimpleKeyValue(getContext(), "level", level);
                                String invoiceHead = response.getData().getUserDTO().getInvoiceHead() == null ? "" : response.getData().getUserDTO().getInvoiceHead();
                                SPHelper.setSimpleKeyValue(getContext(), "invoiceHead", invoiceHead);
                                int integral = response.getData().getUserDTO().getIntegral();
                                SPHelper.setSimpleKeyValue(getContext(), "integral", integral);
                                String usedOil = response.getData().getUserDTO().getUsedOil() == null ? "" : response.getData().getUserDTO().getUsedOil();
                                SPHelper.setSimpleKeyValue(getContext(), "usedOil", usedOil);
                                String phone = response.getData().getUserDTO().getPhone() == null ? "" : response.getData().getUserDTO().getPhone();
                                SPHelper.setSimpleKeyValue(getContext(), "phone", phone);
                                String plateNumber = response.getData().getUserDTO().getPlateNumber() == null ? "" : response.getData().getUserDTO().getPlateNumber();
                                SPHelper.setSimpleKeyValue(getContext(), "plateNumber", plateNumber);
                                String payTaxesNum = response.getData().getUserDTO().getPayTaxesNum() == null ? "" : response.getData().getUserDTO().getPayTaxesNum();
                                SPHelper.setSimpleKeyValue(getContext(), "payTaxesNum", payTaxesNum);
                                String carWashAmount = response.getData().getUserDTO().getCarWashAmount() == null ? "" : response.getData().getUserDTO().getCarWashAmount();
                                SPHelper.setSimpleKeyValue(getContext(), "carWashAmount", carWashAmount);
                            }

                        }
                    }

                });
    }

    /**
     * Shows the live weather text and temperature with a matching icon and advice line; a failed
     * code or an empty result shows a failure toast and leaves the previous weather on screen.
     */
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {//搜索成功
            if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                LocalWeatherLive liveResult = localWeatherLiveResult.getLiveResult();
                tvWeather.setText(liveResult.getWeather());

                // Keywords are tested in the order rain, sunny, cloud, snow, so a description with
                // both rain and snow gets the rain icon; a description matching none keeps the
                // previous icon and advice.
                if(liveResult.getWeather().indexOf("雨")!=-1){
                    imgWeather.setImageResource(R.drawable.rain);
                    tvWeatherDo.setText("减少出行");
                }else if(liveResult.getWeather().indexOf("晴")!=-1){
                    imgWeather.setImageResource(R.drawable.weather);
                    tvWeatherDo.setText("适宜洗车");

                }else  if(liveResult.getWeather().indexOf("云")!=-1){
                    imgWeather.setImageResource(R.drawable.cloud);
                    tvWeatherDo.setText("适宜洗车");
                }else  if(liveResult.getWeather().indexOf("雪")!=-1){
                    imgWeather.setImageResource(R.drawable.snow);
                    tvWeatherDo.setText("小心驾驶");
                }
                // The temperature is shown as returned, with a degree sign appended.
                tvThemp.setText(liveResult.getTemperature() + "°");
            } else {
                Toast.show(getContext(), "获取天气失败");
            }
        } else {
            Toast.show(getContext(), "获取天气失败");
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }


    /**
     * When the base class reports -1, the cache is reread from preferences and replayed, which
     * through getCacheInfo also starts a new location request.
     */
    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if (netMobile == -1) {
            data = String.valueOf(SPHelper.getSimpleParam(getContext(), "listStr", ""));
            if (!"".equals(data)) {
                getCacheInfo();
            }
        }
    }

    /**
     * SCAN_REQUEST_CODE continues the one-key scan; every other code, including 17 from the
     * location paths, starts locating.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) { //权限授予后回调
        if (requestCode == SCAN_REQUEST_CODE) {
            gotoScan(); //一键加油时请求的权限
        } else {
            Location();
        }
    }

    /**
     * Only permanent denial is handled, by offering the app settings screen with the rationale
     * text; a plain denial leaves the screen as it is until the next request.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(R.string.get_permission_tip).build().show();
            return;
        }
    }

    /**
     * Forwards the system result to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }



}
