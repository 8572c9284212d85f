/*
 * Gift-task home screen: a banner of server images above four two-column grids of newest, nearest,
 * hottest and official tasks. loadTaskHome sends the device's latitude and longitude in one
 * TaskHomeTask, and onTaskSuccess splits the JSON reply into the banner list and the four
 * adapters. The content layout is shown on a success callback and hidden on an error. The load
 * repeats on refresh and each time the fragment is shown again, and the banner's auto-turning
 * stops when the fragment is hidden or its view is destroyed. Navigation events are ignored.
 */
package com.jaltanix.fansee.app.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.event.IndexItem;
import com.jaltanix.fansee.app.search.SearchActivity;
import com.jaltanix.fansee.app.task.adapter.TaskItemAdapter;
import com.jaltanix.fansee.system.common.bean.BannerHotComment;
import com.jaltanix.fansee.system.common.bean.BannerImageBean;
import com.jaltanix.fansee.system.common.bean.task.HomeTaskItem;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.request.TaskHomeReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.task.TaskHomeTask;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.utils.DisplayUtils;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.widget.NoScrollerGridView;
import com.u14d.gps.LocationMgr;

import java.util.ArrayList;
import java.util.List;

public class FanGiftTaskFragment extends AbsNavFragment {
    private LinearLayout contentLayout;
    private TaskItemAdapter newestAdapter;
    private TaskItemAdapter nearestAdapter;
    private TaskItemAdapter hottestAdapter;
    private TaskItemAdapter officialAdapter;
    private NoScrollerGridView newestGrid;
    private NoScrollerGridView nearestGrid;
    private NoScrollerGridView hottestGrid;
    private NoScrollerGridView officialGrid;
    private ConvenientBanner banner;
    /**
     * The banner is set up with this list, and onTaskSuccess refills the same list before calling
     * notifyDataSetChanged.
     */
    private List<BannerHotComment> bannerItems=new ArrayList<>();
    private TaskHomeTask taskHomeTask;
    private boolean isLoaded=false;

    public static FanGiftTaskFragment newInstance() {
        Bundle args = new Bundle();
        FanGiftTaskFragment fragment = new FanGiftTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fangift;
    }

    @Override
    protected void initView(View inflate) {
        newestGrid= (NoScrollerGridView) inflate.findViewById(R.id.gv_newest);
        // Each of the four grids shows two columns and gets its own TaskItemAdapter in initData.
        newestGrid.setNumColumns(2);
        nearestGrid= (NoScrollerGridView) inflate.findViewById(R.id.gv_nearest);
        nearestGrid.setNumColumns(2);
        hottestGrid= (NoScrollerGridView) inflate.findViewById(R.id.gv_hottest);
        hottestGrid.setNumColumns(2);
        officialGrid= (NoScrollerGridView) inflate.findViewById(R.id.gv_official);
        officialGrid.setNumColumns(2);
        banner = (ConvenientBanner) inflate.findViewById(R.id.convenientBanner);
        contentLayout=(LinearLayout)inflate.findViewById(R.id.ll_main_content);
    }

    @Override
    protected void initListener(View inflate) {
    }

    @Override
    protected void initData(View inflate) {
        newestAdapter = new TaskItemAdapter(getActivity());
        nearestAdapter = new TaskItemAdapter(getActivity());
        hottestAdapter = new TaskItemAdapter(getActivity());
        officialAdapter = new TaskItemAdapter(getActivity());
        newestGrid.setAdapter(newestAdapter);
        nearestGrid.setAdapter(nearestAdapter);
        hottestGrid.setAdapter(hottestAdapter);
        officialGrid.setAdapter(officialAdapter);

        // The banner starts with an empty page list; pages appear only after a reply that carries
        // banner images.
        bannerItems.clear();
        try {
            this.banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                @Override
                public BannerHolder createHolder() {
                    return new BannerHolder();
                }
            }, bannerItems).startTurning(3000).setPageIndicator(new int[]{R.drawable.dot_unselected,R.drawable.dot_selected});
        }catch (Exception ex){
            // Banner setup errors are printed and swallowed, so the task load below still runs.
            ex.printStackTrace();
        }
        loadTaskHome();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the auto-turn; showing again reloads the task data and restarts turning
        // every 3000 ms.
        if(hidden){
            if(banner!=null){
                banner.stopTurning();
            }
        }else{
            loadTaskHome();
            if(banner!=null){
                banner.startTurning(3000);
            }
        }
    }

    @Override
    public void onNavChange(IndexItem indexItem) {
    }

    /**
     * Opens SearchActivity with an explicit intent from the hosting activity.
     */
    public void clickRight(View view) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void refresh() {
        super.refresh();
        loadTaskHome();
    }

    /**
     * Banner page holder inflating item_old_banner_comment; the time label is hidden, and only the
     * title and image are used.
     */
    class BannerHolder  implements Holder<BannerHotComment>{
        private View itemView;
        /**
         * Kept per holder, so each holder resizes the banner once, on its first loaded bitmap.
         */
        private boolean sizeAdjusted=false;

        @Override
        public View createView(Context context) {
            itemView= LayoutInflater.from(context).inflate(R.layout.item_old_banner_comment,null,false);
            return itemView;
        }

        @Override
        public void UpdateUI(final Context context, int position, final BannerHotComment data) {
            TextView tvTitle=(TextView)this.itemView.findViewById(R.id.tv_user_title);
            tvTitle.setText(data.getTitle());
            final ImageView imgView=(ImageView) itemView.findViewById(R.id.iv_img);
            TextView tv_time=(TextView)this.itemView.findViewById(R.id.tv_time);
            tv_time.setVisibility(View.GONE);
            Glide.with(getActivity()).load(data.getImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if(!sizeAdjusted){
                        int bmpWidth=resource.getWidth();
                        //获取屏幕分辨率
                        int newHeight=resource.getHeight()*DisplayUtils.getScreenSize(context)[0]/bmpWidth;
                        ViewGroup.LayoutParams imageParams = imgView.getLayoutParams();
                        ViewGroup.LayoutParams bannerParams = banner.getLayoutParams();
                        imageParams.height=newHeight;
                        bannerParams.height=newHeight;
                        banner.setLayoutParams(bannerParams);
                        imgView.setLayoutParams(imageParams);
                        sizeAdjusted=true;
                    }
                    // After sizing, the image is loaded again straight into the ImageView.
                    Glide.with(getActivity()).load(data.getImage()).asBitmap().into(imgView);
                }
            });
        }
    }

    private void loadTaskHome() {
        // Without a location fix, no request is sent and the error view is shown instead.
        if(LocationMgr.getInstance(getActivity()).locationInfo==null){
            this.showErrorView(true);
            return;
        }
        // Latitude and longitude are read from the same LocationMgr instance and sent as strings.
        TaskHomeReq req = InitRequest.initTaskHomeReq(String.valueOf(LocationMgr.getInstance(getActivity()).locationInfo.getLat())
                ,String.valueOf(LocationMgr.getInstance(getActivity()).locationInfo.getLng()));
        taskHomeTask = new TaskHomeTask(req, this);
        taskHomeTask.excute(getActivity());
    }

    @Override
    public void onTaskSuccess(BaseResponse res) {
        super.onTaskSuccess(res);
        if(getActivity()!=null && !getActivity().isFinishing()){
            // The content layout is shown on any success callback, before the status is checked.
            contentLayout.setVisibility(View.VISIBLE);
            try {
                BaseFanseeResBean beanRes=((BaseFanseeResBean)res);
                LogCat.d(LOG_TAG,"---res getDatas:"+beanRes.getDatas());
                if(getString(R.string.network_success).equals(beanRes.getStatus())){
                    // The reply data is one JSON object: headObject carries the banner, and
                    // freshObject, nearObject, hotObject and officeObject fill the newest,
                    // nearest, hottest and official grids, in that order.
                    JSONObject obj= JSON.parseObject(beanRes.getDatas());
                    String jsonStr=obj.getJSONArray("headObject").toJSONString();
                    List<BannerImageBean> bannerList=JSON.parseArray(jsonStr,BannerImageBean.class);
                    // An empty or missing banner array leaves the current banner pages as they
                    // are.
                    if(bannerList!=null && !bannerList.isEmpty()){
                        BannerHotComment item;
                        bannerItems.clear();
                        for(int i=0;i<bannerList.size();i++){
                            // Each banner page gets an empty title and the image address from the
                            // reply.
                            item=new BannerHotComment("", bannerList.get(i).getImageAddress());
                            bannerItems.add(item);
                        }
                        banner.notifyDataSetChanged();
                    }
                    jsonStr=obj.getJSONArray("freshObject").toJSONString();
                    List<HomeTaskItem> newestItems=JSON.parseArray(jsonStr,HomeTaskItem.class);
                    if(newestItems!=null){
                        // Each grid is cleared before the new items are added, so repeated loads
                        // replace its contents instead of growing it.
                        newestAdapter.clearData();
                        newestAdapter.addData(newestItems);
                        newestAdapter.notifyDataSetChanged();

                    }
                    jsonStr=obj.getJSONArray("nearObject").toJSONString();
                    List<HomeTaskItem> nearestItems=JSON.parseArray(jsonStr,HomeTaskItem.class);
                    if(nearestItems!=null){
                        nearestAdapter.clearData();
                        nearestAdapter.addData(nearestItems);
                        nearestAdapter.notifyDataSetChanged();
                    }
                    jsonStr=obj.getJSONArray("hotObject").toJSONString();
                    List<HomeTaskItem> hottestItems=JSON.parseArray(jsonStr,HomeTaskItem.class);
                    if(hottestItems!=null){
                        hottestAdapter.clearData();
                        hottestAdapter.addData(hottestItems);
                        hottestAdapter.notifyDataSetChanged();
                    }
                    jsonStr=obj.getJSONArray("officeObject").toJSONString();
                    List<HomeTaskItem> officialItems=JSON.parseArray(jsonStr,HomeTaskItem.class);
                    if(officialItems!=null){
                        officialAdapter.clearData();
                        officialAdapter.addData(officialItems);
                        officialAdapter.notifyDataSetChanged();
                    }

                }
            } catch (Exception e) {
                // A parse failure is only logged; sections handled before it keep their new data,
                // and the content stays visible.
                LogCat.e(LOG_TAG,"---onTaskSuccess error.");
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Auto-turning is stopped together with the view, so it does not keep running after the
        // view is gone.
        banner.stopTurning();
    }

    @Override
    public void onTaskError(long taskId, int error, String errorMessage) {
        super.onTaskError(taskId, error, errorMessage);
        if(getActivity()!=null && !getActivity().isFinishing()){
            // Any task error hides the whole content area until a later success shows it again.
            contentLayout.setVisibility(View.GONE);
        }
    }
}
