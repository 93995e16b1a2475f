/*
 * Feeds a sticky-header list of spending records. Each row shows a record's name, creation time,
 * amount and type icon, and rows are grouped under a header for the calendar month they fall in.
 * Two lists are kept: headList gives header text and row count, and bodyList gives rows and header
 * ids. Each setter refreshes the list at once. The list calls getHeaderId for each row to find
 * where a new header starts and getHeaderView to draw it, so both lists must be set and match
 * position by position before the list is shown.
 */
package com.zaldefen.carosprojects.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.bean.GetRecordBean;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.FormatTimeUtil;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 *
 *  消费记录主适配器
 */

public class MainAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Both lists start null, and getCount reads headList while the row and id methods read
     * bodyList, so both setters must run before the adapter is attached.
     */
    private List<GetRecordBean.DataBean.OrdersBean> headList;
    private List<GetRecordBean.DataBean.OrdersBean> bodyList;
    private Context context;


    public MainAdapter(Context context ){

        this.context = context;

    }
    public  void setHeadList(List<GetRecordBean.DataBean.OrdersBean> headList){
        this.headList = headList;
        notifyDataSetChanged();
    }

    public  void setBodyList(List<GetRecordBean.DataBean.OrdersBean> bodyList){
        this.bodyList = bodyList;
        notifyDataSetChanged();
    }
    @Override
    public  int getCount(){

        return  headList.size();

    }

    @Override
    public Object getItem(int i) {
        return bodyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay stable when the data changes.
        return i;
    }


    // 以月份作为分组头的id
    @Override
    public long getHeaderId(int i) {
        // recordCreateTime is divided by 1000 and passed to the formatter as whole seconds.
        String times = FormatTimeUtil.formatTimeStamp2DateStr(String.valueOf(bodyList.get(i).getRecordCreateTime() / 1000), "yyyy-MM-dd HH:mm:ss");
        // Year and month, so "2018-05-12 ..." gives 201805.
        return Long.parseLong(times.substring(0, 7).replace("-", ""));
    }

    @Override
    public  View  getView(int i,View view,ViewGroup viewGroup){
        BodyHolder bodyHolder;
        // Views are recycled. A new one is inflated and its holder stored as the tag, while a
        // reused one returns that holder without looking up its children again.
        if (view == null){
          view  = LayoutInflater.from(context).inflate(R.layout.item_body,viewGroup,false);
          bodyHolder = new BodyHolder(view);
          view.setTag(bodyHolder);
        }else {
            bodyHolder = (BodyHolder) view.getTag();
        }

        bodyHolder.bodyTv.setText(bodyList.get(i).getName());
        String dateStr = FormatTimeUtil.formatTimeStamp2DateStr(String.valueOf(bodyList.get(i).getRecordCreateTime() / 1000),"yyyy-MM-dd HH:mm:ss");
        bodyHolder.time.setText(dateStr);
        int amount = bodyList.get(i).getAmount();
        // amount is in hundredths, so 1250 gives 12.5 before formatting.
        bodyHolder.tvMoney.setText(FormatNumberUtil.doubleFormat(amount / 100.0));
        String type = bodyList.get(i).getType();
        // Types 1 to 5 each pick an icon, and any other type leaves the image as it was.
        if ("1".equals(type)){
            bodyHolder.image.setImageResource(R.drawable.icon_img);
        }else if ("2".equals(type)){
            bodyHolder.image.setImageResource(R.drawable.icon_img_02);
        }else if ("3".equals(type)){
            bodyHolder.image.setImageResource(R.drawable.icon_img_03);
        }else if ("4".equals(type)){
            bodyHolder.image.setImageResource(R.drawable.icon_img_04);
        }else if ("5".equals(type)){
            bodyHolder.image.setImageResource(R.drawable.icon_img_05);
        }
        return view;

    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        HeadHolder headHolder;
        if (view == null){
          view = LayoutInflater.from(context).inflate(R.layout.item_head,viewGroup,false);
          headHolder = new HeadHolder(view);
          view.setTag(headHolder);
        }else {
            headHolder = (HeadHolder) view.getTag();
        }

        String cTime =FormatTimeUtil.formatTimeStamp2DateStr(String.valueOf(headList.get(i).getRecordCreateTime()/1000),"yyyy-MM-dd HH:mm:ss");
        // Only the yyyy-MM part of the formatted time is kept, and it is split into year and
        // month.
        String dateStrYMM = cTime.substring(0, 7);
        String[] split = dateStrYMM.split("-");//2018-05

        // The current year and month are compared as strings with the record's. A 2018-05 record
        // shows 05月 when the current year is 2018 but the month differs, and 2017年05月-style text
        // when the year differs.
        long time = System.currentTimeMillis();
        String year = FormatTimeUtil.formatTimeStamp2Year(String.valueOf(time/1000));//当前年份
        String mm = FormatTimeUtil.formatTimeStamp2Month(String.valueOf(time/1000));//当前月份

        if (split[0].equals(year)){
            if (split[1].equals(mm)){
                headHolder.headTv.setText("本月");
            }else {
                headHolder.headTv.setText(split[1]+"月");
            }
        }else {
            headHolder.headTv.setText(split[0]+"年"+split[1]+"月");
        }
        return view;
    }
  /**
   * Caches a row's four child views so getView looks them up once per inflated view.
   */
  class BodyHolder {
      private TextView bodyTv;
      private TextView time,tvMoney;
      private ImageView image;
      public  BodyHolder(View itemBodyView){
          bodyTv = itemBodyView.findViewById(R.id.tv_oils_pin);
          time = itemBodyView.findViewById(R.id.tv_time_oils);
          tvMoney = itemBodyView.findViewById(R.id.tv_money);
          image = itemBodyView.findViewById(R.id.img_user);
      }
  }
  /**
   * Caches the header's text view for reuse by getHeaderView.
   */
  class HeadHolder {
      private TextView headTv;
      public HeadHolder(View itemHeadView){
          headTv = itemHeadView.findViewById(R.id.item_head_tv);
      }

  }
}
