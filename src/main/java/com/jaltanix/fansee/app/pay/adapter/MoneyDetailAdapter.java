/*
 * Fills rows of a money movement list, one row per bean in listData. Each row shows a header date,
 * a second date, a title and a signed, colored amount. Rows are reused through convertView, with a
 * ViewHolder kept in its tag.
 */
package com.jaltanix.fansee.app.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.base.adapter.BaseTypeAdapter;
import com.jaltanix.fansee.system.common.bean.pay.MoneyDetail;
import com.flyco.roundview.RoundRelativeLayout;
import com.u14d.commonlib.utils.DisplayUtils;

/**
 * 明细列表
 */

public class MoneyDetailAdapter extends BaseTypeAdapter<MoneyDetail.DatasBeanX.ContentBean.DatasBean> {


    public MoneyDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Only a new row is inflated and given a holder; a reused row gets its holder back
            // from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_moneydetail, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        viewHolder = (ViewHolder) convertView.getTag();
        fillHolder(viewHolder, position);
        return convertView;
    }

    private void fillHolder(ViewHolder holder, int position) {
        // A null bean leaves a reused row showing the values of the row it last held.
        MoneyDetail.DatasBeanX.ContentBean.DatasBean bean = listData.get(position);
        if (bean != null) {

            // An empty first date shrinks the header to 10dp, and any other value gives 40dp.
            if(bean.getDate1().equals("")){
                //如果为空,显示高度为10dp
                ViewGroup.LayoutParams layoutParams = holder.tvDates.getLayoutParams();
                // The height is set in both branches because rows are reused; a collapsed row that
                // later holds a dated bean must grow back to 40dp.
                layoutParams.height = DisplayUtils.dip2px(context,10);
                holder.tvDates.setLayoutParams(layoutParams);
            }else{
                ViewGroup.LayoutParams layoutParams = holder.tvDates.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(context,40);
                holder.tvDates.setLayoutParams(layoutParams);
            }


            holder.tvDates.setText(bean.getDate1());
            holder.tvDate.setText(bean.getDate2());
            holder.tvTitle.setText(bean.getTitle());

            // "recharge" gets a plus sign and the income color, and "consume" gets a minus and the
            // spending color. Any other type leaves tvAmount as it was, which on a reused row is
            // the previous amount.
            if(bean.getType().equals("recharge")){
                holder.tvAmount.setTextColor(context.getResources().getColor(R.color.tv_money_in));
                holder.tvAmount.setText("+"+bean.getAmount());
            }

            if(bean.getType().equals("consume")){
                holder.tvAmount.setTextColor(context.getResources().getColor(R.color.tv_money_out));
                holder.tvAmount.setText("-"+bean.getAmount());
            }

        }
    }

    /**
     * ButterKnife.bind fills these fields in the constructor through the binding class above.
     */
    static class ViewHolder {
        @BindView(R.id.tv_dates)
        TextView tvDates;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.rrl_roundview)
        RoundRelativeLayout rrl_roundview;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
