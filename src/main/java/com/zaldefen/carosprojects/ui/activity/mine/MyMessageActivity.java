/*
 * Lists messages in a RecyclerView inside a refresh layout and switches to a no-data view when the
 * list is empty. The adapter holds the same messageList this activity owns, so changes to that
 * list drive both the rows and the empty state once the adapter is notified of a full change.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseRecyclerAdapter;
import com.zaldefen.carosprojects.base.BaseRecyclerHolder;
import com.zaldefen.carosprojects.bean.MessageBean;
import com.zaldefen.carosprojects.customs.RecycleItemDecoration;

import java.util.ArrayList;

public class MyMessageActivity extends BaseActivity {

    Toolbar toolbar;
    /**
     * Assigned again in onCreate before the adapter is built; the adapter keeps whichever instance
     * exists at that moment.
     */
    private ArrayList<MessageBean> messageList = new ArrayList<>();
    private View mNoDataLayout;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("我的消息","");
        messageList = new ArrayList<>();
        // Must run before initUI, because the adapter captures messageList when it is constructed.
        getData();
        initUI();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_white).navigationBarColor(R.color.bg_white).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * Only ensures messageList is non-null before the adapter takes it.
     */
    private void getData() {
        if (messageList==null){
            messageList = new ArrayList<>();
        }
    }

    private void initUI() {
        mNoDataLayout = findViewById(R.id.no_data_view);
        mRefreshLayout = findViewById(R.id.message_smart_refresh);
        RecyclerView rvView = findViewById(R.id.message_recycler);
        rvView.setLayoutManager(new LinearLayoutManager(this));
        rvView.addItemDecoration(new RecycleItemDecoration(this));
        // Each row shows the title, time and content of one MessageBean from the shared list.
        BaseRecyclerAdapter<MessageBean> gvAdapter = new BaseRecyclerAdapter<MessageBean>(R.layout.item_my_message, messageList) {
            @Override
            public void itemViewBindData(BaseRecyclerHolder viewHolder, int position, MessageBean itemData) {
                TextView tvWindowTel = (TextView) viewHolder.findViewById(R.id.tv_window_tel);
                TextView tvMessageTime = (TextView) viewHolder.findViewById(R.id.tv_message_time);
                TextView tvMessageContent = (TextView) viewHolder.findViewById(R.id.tv_message_content);

                tvWindowTel.setText(itemData.getTitile());
                tvMessageTime.setText(itemData.getTime());
                tvMessageContent.setText(itemData.getMessageContent());
            }
        };

        // Only onChanged is overridden, so the visibility switch happens after a full
        // notifyDataSetChanged and not after range notifications. Until the first such call,
        // visibility is whatever the layout declares.
        gvAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (messageList.size()==0){
                    mRefreshLayout.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                }else{
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                }
            }
        });
        rvView.setAdapter(gvAdapter);
    }
}
