/*
 * Lists oil-card items in a RecyclerView inside a SmartRefreshLayout, with an empty-state view
 * swapped in when the list has no items. Resume and load-more call getData with type 2, and
 * pull-to-refresh calls it with type 1. An adapter data observer checks oilsList on each full data
 * change and shows either the refresh layout or the no-data view.
 */
package com.zaldefen.carosprojects.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseFragment;
import com.zaldefen.carosprojects.base.BaseRecyclerAdapter;
import com.zaldefen.carosprojects.base.BaseRecyclerHolder;
import com.zaldefen.carosprojects.bean.selectOilsBean;

import java.util.ArrayList;

public class NoOilsFragment extends BaseFragment {
    private View mView;
    private BaseRecyclerAdapter gvAdapter;
    private View mNoDataLayout;
    private SmartRefreshLayout mRefreshLayout;
    private ArrayList<selectOilsBean> oilsList;
    /**
     * Paging state, 10 items per page starting at page 1. It is reset every time the view is
     * created.
     */
    private int mPerItemNum;
    private int mCurrPageNum;

    /**
     * Stores the given string in the fragment arguments under the key "Science".
     */
    public static NoOilsFragment newInstance(String str) {
        NoOilsFragment fragment = new NoOilsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Science", str);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_no_oils, container, false);
        // The list is recreated on each view creation, so earlier items do not carry over when the
        // view is rebuilt.
        oilsList = new ArrayList<>();
        mPerItemNum = 10;
        mCurrPageNum = 1;
        initUI(mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getData(2);
    }


    /**
     * Type 1 comes from pull-to-refresh; type 2 comes from load-more and from onResume.
     */
    private void getData(int type) {
        // 暂无数据加载
    }

    private void initUI(View view) {
        //列表
        RecyclerView rvView = view.findViewById(R.id.rv_view);
        //列表布局模式一般为2种：GridLayoutManager（宫格），LinearLayoutManager（列表）
        rvView.setLayoutManager(new LinearLayoutManager(getContext()));
        mNoDataLayout = mView.findViewById(R.id.no_data_view);
        mRefreshLayout = mView.findViewById(R.id.refresh_layout);
        // One listener handles both gestures and routes each to getData with its type code.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(2);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(1);
            }
        });
        BaseRecyclerAdapter<selectOilsBean> gvAdapter = new BaseRecyclerAdapter<selectOilsBean>(R.layout.item_no_oils_quan_card, oilsList) {
            @Override
            public void itemViewBindData(final BaseRecyclerHolder viewHolder, int position, selectOilsBean itemData) {
                TextView tvMoney = viewHolder.findViewById(R.id.tv_money);
                TextView tvTime = viewHolder.findViewById(R.id.tv_time);
            }
        };
        // onChanged fires only for full notifications such as notifyDataSetChanged, not for
        // item-range ones. Until one arrives, both views keep the visibility set in the layout.
        gvAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (oilsList.size() == 0) {
                    mRefreshLayout.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                } else {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                }
            }
        });
        rvView.setAdapter(gvAdapter);
        gvAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
            }
        });
    }

}
