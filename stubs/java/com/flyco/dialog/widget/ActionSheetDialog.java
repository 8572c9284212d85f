// Stand-in for FlycoDialog's ActionSheetDialog: only the members this app calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * A sheet at the bottom of the screen with a title, one row per item and a 取消 button that
 * closes it. Tapping a row hands it to the OnOperItemClickL; the sheet stays open until the
 * listener closes it.
 */
public class ActionSheetDialog extends BaseDialog<ActionSheetDialog> {

    private static final int TEXT_COLOR = Color.parseColor("#383838");

    private final String[] items;
    private boolean titleShow = true;
    private OnOperItemClickL onOperItemClickL;
    private TextView titleView;

    /**
     * @param animateView the view that opened the sheet; the sheet needs nothing from it
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        // The animateView argument is ignored in this stub, which shows and hides the sheet
        // without animating that view; FlycoDialog's bottom sheets animate it behind the sheet as
        // it opens and closes.
        super(context, true);
        this.items = items;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public ActionSheetDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    @Override
    public View onCreateView() {
        int radius = dp2px(5);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp2px(10), 0, dp2px(10), dp2px(10));
        LinearLayout sheet = new LinearLayout(mContext);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, radius));
        titleView = new TextView(mContext);
        titleView.setText("请选择");
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.GRAY);
        titleView.setPadding(0, dp2px(10), 0, dp2px(10));
        sheet.addView(titleView);
        ListView listView = new ListView(mContext);
        listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView itemView = (TextView) super.getView(position, convertView, parent);
                itemView.setGravity(Gravity.CENTER);
                itemView.setTextColor(TEXT_COLOR);
                return itemView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        sheet.addView(listView);
        root.addView(sheet);
        TextView cancelView = new TextView(mContext);
        cancelView.setText("取消");
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextColor(TEXT_COLOR);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        cancelView.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, radius));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(45));
        cancelParams.topMargin = dp2px(8);
        root.addView(cancelView, cancelParams);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
    }
}
