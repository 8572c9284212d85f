/*
 * Lets a user build and publish a map treasure post: pick a cover image, fill in one of the menu
 * groups, choose models, then tap the right title button to submit. initMenu chooses by user type
 * (brand or personal) a group adapter, and the request returned by that adapter's getter becomes
 * submitReq. The upload callback sets submitReq's picture name, and the model-selection result
 * sets its model list and stores the gold balance in selectedGold. The group expand listener
 * records selectedGroup, which verify uses to pick the check to run. clickRight adds person id,
 * type and location, then sends the request only if its check passes.
 */
package com.jaltanix.fansee.app.mapsearch.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.mapsearch.adapter.MapSearchBrandAdapter;
import com.jaltanix.fansee.app.mapsearch.adapter.MapSearchMenuAdapter;
import com.jaltanix.fansee.app.mapsearch.adapter.MenuGroupAdapter;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.jaltanix.fansee.system.common.bean.usercenter.MenuType;
import com.jaltanix.fansee.system.media.MediaUploader;
import com.jaltanix.fansee.system.network.request.CreateTreasureSubmitBaseReq;
import com.jaltanix.fansee.system.network.request.CreateTreasureSubmitBrandReq;
import com.jaltanix.fansee.system.network.request.CreateTreasureSubmitPersonReq;
import com.jaltanix.fansee.system.network.task.CreateTreasureSubmitTask;
import com.jaltanix.fansee.system.util.UserSession;
import com.jaltanix.fansee.system.widget.camera.AvatarPicker;
import com.jaltanix.fansee.system.widget.ListViewHelper;
import com.bumptech.glide.Glide;
import com.lzy.okgo.callback.AbsCallback;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.utils.string.StringUtils;
import com.u14d.gps.LocationMgr;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EditSearchTreasureActivity extends BaseTitleActivity implements View.OnClickListener{

    private ExpandableListView menuListView;
    private MenuGroupAdapter menuAdapter;

    private ImageView bgImage;

    private AvatarPicker picker;
    /**
     * Last group expanded within the tracked range; -1 means none, and the > 0 test in
     * onGroupExpand relies on that.
     */
    private int lastExpandedGroup = -1;
    /**
     * Group whose check verify runs; set only when a group 1 to checkMax-1 expands, and -1 until
     * then.
     */
    private int selectedGroup = -1;
    private CreateTreasureSubmitBaseReq submitReq;
    /**
     * Gold balance as returned by SelectModelActivity under "gold"; null until a model selection
     * returns, which getUserGoldCount treats as 0.
     */
    private String selectedGold;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_search_treasure;
    }

    @Override
    protected void initView() {
        menuListView = (ExpandableListView) findViewById(R.id.elv_view);
        bgImage = (ImageView) findViewById(R.id.iv_bg);

        bgImage.setOnClickListener(this);

        menuListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        setTitleText("寻宝");
        setRightText("发布");

        // Drives the camera, gallery and crop flow; each step's result comes back through
        // onActivityResult under the picker's REQUEST_ codes.
        picker = new AvatarPicker(640, 480, this);
    }

    @Override
    protected void initData() {
        initMenu();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_bg:
                picker.showPickDialog(bgImage);
                break;
        }
    }

    private void initMenu(){
        String[] names;
        // Brand users get six groups and others three. The last entry in both is menu5, the model
        // picker, at index 5 for brands and 2 otherwise, matching the positions tested in
        // onGroupClick and checkMax.
        if (UserSession.getInstance().getUserBean().isBrand()){
            names = new String[]{
                    getString(R.string.map_search_menu0),getString(R.string.map_search_menu1),getString(R.string.map_search_menu2),
                    getString(R.string.map_search_menu3),getString(R.string.map_search_menu4),getString(R.string.map_search_menu5)};
            menuAdapter = new MapSearchBrandAdapter(this);
            submitReq = ((MapSearchBrandAdapter)menuAdapter).getBrandReq();
        }else{
            names = new String[]{getString(R.string.map_search_menu0),getString(R.string.map_search_menu1),getString(R.string.map_search_menu5)};
            menuAdapter = new MapSearchMenuAdapter(this);
            submitReq = ((MapSearchMenuAdapter)menuAdapter).getPersonReq();
        }
        List<MenuType> data = new ArrayList<>();
        // Each MenuType id equals its list position, so group ids match the group indices used by
        // the listeners.
        for (int i = 0;i < names.length;i++){
            MenuType type = new MenuType();
            type.setId(i);
            type.setName(names[i]);
            data.add(type);
        }

        menuListView.setAdapter(menuAdapter);
        menuAdapter.addGroupData(data);

        // Height is recomputed from the children once the groups exist; the expand and collapse
        // listeners repeat this whenever group contents change.
        ListViewHelper.setListViewHeightBasedOnChildren(menuListView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so a cancelled model pick leaves the model list
        // as onGroupClick cleared it.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case AvatarPicker.REQUEST_CROP:
                    if (data != null){
                        // The cropped file is read from the picker's own croppedUri, not from the
                        // returned intent.
                        Uri small_uri = picker.croppedUri;
                        String small_path = small_uri.getPath();

                        Glide.with(context).load(small_path)
                                .into(bgImage);

                        LogCat.d(LOG_TAG,"---avatarPath:"+small_path);

                        // The picture name is stored only when the upload succeeds; until then
                        // every check rejects the post with the choose-image toast.
                        MediaUploader.uploadImg(small_path, new AbsCallback() {
                            @Override
                            public Object convertSuccess(Response response) throws IOException {
                                // 在工作线程读入整个响应体，onSuccess 在主线程只从内存读取
                                response.body().source().request(Long.MAX_VALUE);
                                return null;
                            }

                            @Override
                            public void onSuccess(Object o, Call call, Response response) {
                                // Skips UI work once the activity is closing, since the callback
                                // can arrive after the user has left.
                                if (!isFinishing()) {
                                    dismissWaitingDlg();
                                    String json = null;
                                    try {
                                        json = response.body().string();
                                        // The server's "name" field becomes the picture reference
                                        // sent with the post.
                                        String uri_name = JSON.parseObject(json).getString("name");
                                        submitReq.setPicurl(uri_name);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                if (!isFinishing()){
                                    dismissWaitingDlg();
                                    ToastUtils.toastShort("头像上传失败");
                                }
                            }
                        });

                        // The waiting dialog opens after the upload is started; both the success
                        // and error callbacks close it.
                        showWaitingDlg(true);
                    }
                    break;
                case AvatarPicker.REQUEST_CAMERA://拍照
                    // The camera writes to picker.cameraImagePath; that file is sent to cropping,
                    // whose result returns as REQUEST_CROP.
                    Uri photo_uri = Uri.fromFile(new File(picker.cameraImagePath));
                    if (photo_uri != null)
                        picker.cropBigPic(photo_uri);
                    break;
                case AvatarPicker.REQUEST_GALLERY: //相册
                    if (data != null) {
                        Uri uri = data.getData();
                        picker.cropBigPic(uri);
                    }
                    break;

                // 101 is the personal request code and 102 the brand one, both sent from
                // onGroupClick. Each stores the JSON id list as the model and keeps the returned
                // gold balance.
                case 101:
                    String models = data.getStringExtra("modelids");
                    selectedGold = data.getStringExtra("gold");
                    submitReq.setModel(models);
                    break;
                case 102:
                    String brandModles = data.getStringExtra("modelids");
                    selectedGold = data.getStringExtra("gold");
                    submitReq.setModel(brandModles);
                    break;
            }
        }
    }

    @Override
    public void clickRight(View v) {
        super.clickRight(v);

        // The cast below relies on initMenu having taken the same branch, so submitReq is a brand
        // request.
        if (UserSession.getInstance().getUserBean().isBrand()){
            CreateTreasureSubmitBrandReq req = (CreateTreasureSubmitBrandReq) submitReq;
            req.setPersonId(LoginManager.getInstance(this).getUserNameKey());
            req.setType("business");

            // Coordinates are set only when a location fix exists; otherwise the request keeps
            // whatever lat/longt it already had.
            if (LocationMgr.getInstance(context).locationInfo != null){
                String lat = "" + LocationMgr.getInstance(context).locationInfo.getLat();
                String lng = "" + LocationMgr.getInstance(context).locationInfo.getLng();
                req.setLongt(lng);
                req.setLat(lat);
            }

            // The task is built before validation but runs only if verify passes.
            CreateTreasureSubmitTask createTask = new CreateTreasureSubmitTask(req, new IResponseListener() {
                @Override
                public void onTaskSuccess(BaseResponse res) {
                    dismissWaitingDlg();
                    // Success is decided by comparing the status with the network_success string;
                    // only then does the screen close, so a failure keeps the entered data for
                    // another try.
                    if (res.getStatus().equals(getString(R.string.network_success))){
                        //success
                        showResultToast(true,"发布成功");
                        finish();
                    }else{
                        //failed
                        showResultToast(false,"发布失败");
                    }
                }

                @Override
                public void onTaskError(long taskId, int errorCode, String errorMsg) {
                    dismissWaitingDlg();
                    showResultToast(false,"发布失败");
                }
            });

            Log.d("EditSearchTreasure","clickRight: " + JSON.toJSONString(req));

            // Brand posts go through verify, which dispatches on selectedGroup; personal posts
            // below go straight to verifyGold.
            if (verify(req)){
                excuteTask(createTask);
            }
        }else{
            CreateTreasureSubmitPersonReq req = (CreateTreasureSubmitPersonReq) submitReq;
            req.setPersonId(LoginManager.getInstance(this).getUserNameKey());
            req.setType("personal");

            if (LocationMgr.getInstance(context).locationInfo != null){
                String lat = "" + LocationMgr.getInstance(context).locationInfo.getLat();
                String lng = "" + LocationMgr.getInstance(context).locationInfo.getLng();
                req.setLongt(lng);
                req.setLat(lat);
            }

            CreateTreasureSubmitTask createTask = new CreateTreasureSubmitTask(req, new IResponseListener() {
                @Override
                public void onTaskSuccess(BaseResponse res) {
                    dismissWaitingDlg();
                    if (res.getStatus().equals(getString(R.string.network_success))){
                        //success
                        showResultToast(true,"发布成功");
                        finish();
                    }else{
                        //failed
                        showResultToast(false,"发布失败");
                    }
                }

                @Override
                public void onTaskError(long taskId, int errorCode, String errorMsg) {
                    dismissWaitingDlg();
                    showResultToast(false,"发布失败");
                }
            });

            if (verifyGold(req))
                excuteTask(createTask);
        }
    }

    @Override
    protected void initListener() {
        menuListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if(menuListView!=null) {
                    // checkMax leaves out group 0 and the model-picker group (5 for brands, 2
                    // otherwise), so personal users can only select group 1.
                    int checkMax;
                    if(UserSession.getInstance().getUserBean().isBrand()){
                        checkMax = 5;
                    }else{
                        checkMax = 2;
                    }

                    // Example for a brand user: group 1 is open, then group 3 expands; 3 is in
                    // 1..4, so selectedGroup becomes 3 and group 1 is collapsed. Expanding group 0
                    // changes neither field.
                    if((groupPosition>0)&&(groupPosition<checkMax)){
                        selectedGroup = groupPosition;

                        // Skips the initial -1; collapsing the old group fires the collapse
                        // listener, which resizes the list again.
                        if(lastExpandedGroup>0) {
                            if(lastExpandedGroup!=groupPosition) {
                                 menuListView.collapseGroup(lastExpandedGroup);
                            }
                        }
                        lastExpandedGroup = groupPosition;
                    }
                    ListViewHelper.setListViewHeightBasedOnChildren(menuListView);
                }
            }
        });

        menuListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                if(menuListView!=null) {
                    ListViewHelper.setListViewHeightBasedOnChildren(menuListView);
                }
            }
        });

        // A click on the model group clears the chosen models and opens SelectModelActivity;
        // returning true stops that group from expanding. Other groups return false and expand or
        // collapse as usual.
        menuListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                boolean handled = false;

                if (UserSession.getInstance().getUserBean().isBrand()){
                    if (groupPosition == 5){
                        submitReq.setModel(null);
                        handled = true;
                        ((EditSearchTreasureActivity) context).startActivityForResult(new Intent(context, SelectModelActivity.class), 102);
                    }
                }else{
                    if (groupPosition == 2){
                        submitReq.setModel(null);
                        handled = true;
                        ((EditSearchTreasureActivity) context).startActivityForResult(new Intent(context, SelectModelActivity.class),101);
                    }
                }
                return handled;
            }
        });
    }

    /**
     * Checks run in order: picture, then at least one of groups 1 to 4 open, then the check for
     * selectedGroup; each failure shows its own toast and returns false.
     */
    public boolean verify(CreateTreasureSubmitBrandReq req){
        boolean result = false;
        if (StringUtils.isEmpty(req.getPicurl())){
            ToastUtils.toastShort("请选择图片:)");
        } else if (!menuListView.isGroupExpanded(1)&&!menuListView.isGroupExpanded(2)&&!menuListView.isGroupExpanded(3)&&!menuListView.isGroupExpanded(4)){
            ToastUtils.toastShort("请输入发布内容:)");
        } else{
            // Group 1 is gold, 2 discount, 3 coupon and 4 gift; the default is reached only when
            // selectedGroup holds no value from 1 to 4.
            switch (selectedGroup){
                case 1:
                    result = verifyGold(req);
                    break;
                case 2:
                    result = verifyDiscount(req);
                    break;
                case 3:
                    result = verifyCoupon(req);
                    break;
                case 4:
                    result = verifyGift(req);
                    break;
                default:
                    result = true;
                    break;
            }
        }
        return result;
    }

    /**
     * Counts entries in the model JSON array, for example "[3,7]" gives 2. A null or malformed
     * value ends in the catch and gives 0, which every check reports as no model chosen.
     */
    public int getModelCount(CreateTreasureSubmitBaseReq req){
        int modelCount = 0;
        try{
            JSONArray array = JSON.parseArray(req.getModel());
            modelCount = array.size();
        }catch (Exception e){
            e.printStackTrace();
        }
        return modelCount;
    }

    /**
     * A null or non-numeric selectedGold is caught and gives 0, so a user who never returned from
     * model selection counts as having no gold.
     */
    public long getUserGoldCount(){
        long gold = 0;
        try {
            gold = Long.parseLong(selectedGold);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gold;
    }

    /**
     * Also used directly for personal posts. Example: gold 100, num 10, 3 models and balance 150
     * pass. num 120 fails as more shares than coins, 12 models fails as more models than shares,
     * and balance 80 fails as too little gold.
     */
    public boolean verifyGold(CreateTreasureSubmitBaseReq req){
        boolean result = false;
        if (StringUtils.isEmpty(req.getPicurl())){
            ToastUtils.toastShort("请选择图片:)");
        }else  if (StringUtils.isEmpty(req.getGold())){
            ToastUtils.toastShort("请输入金币个数:)");
        }else if (StringUtils.isEmpty(req.getNum())){
            ToastUtils.toastShort("请输入金币份额:)");
        }else{
            String gold  = req.getGold();
            String num = req.getNum();

            long user_gold = 0,gold_count = 0,gold_level = 0;
            try {
                user_gold = getUserGoldCount();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // An unparsable count or share value is caught and stays 0, so the comparisons below
            // run on 0.
            try {
                gold_count = Long.parseLong(gold);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                gold_level = Long.parseLong(num);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (gold_level > gold_count){
                ToastUtils.toastShort("金币份额不可大于金币个数:)");
            }else{
                int model_count = getModelCount(req);
                if (model_count == 0){
                    ToastUtils.toastShort("请选择模型:)");
                }else if (model_count > gold_level){
                    ToastUtils.toastShort("选择模型的数量不可大于金币份额:)");
                }else if (user_gold < gold_count){
                    ToastUtils.toastShort("金币数量不足,请充值:)");
                }else{
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * The discount rate is only checked for being non-empty; the limit comes from discountnum. For
     * example, 5 shares with 6 models is rejected.
     */
    public boolean verifyDiscount(CreateTreasureSubmitBrandReq req){
        boolean result = false;
        if (StringUtils.isEmpty(req.getDiscount())){
            ToastUtils.toastShort("请输入折扣率:)");
        } else if (StringUtils.isEmpty(req.getDiscountnum())){
            ToastUtils.toastShort("请输入折扣份额:)");
        } else{
            // An unparsable share count stays 0, so any non-zero model count then fails the share
            // limit.
            long share_count = 0;
            try {
                share_count = Long.parseLong(req.getDiscountnum());
            } catch (Exception e) {
                e.printStackTrace();
            }

            int model_count = getModelCount(req);
            if (model_count == 0){
                ToastUtils.toastShort("请选择模型:)");
            }else if (model_count > share_count){
                ToastUtils.toastShort("选择模型的数量不可大于折扣份额:)");
            }else{
                result = true;
            }
        }
        return result;
    }

    public boolean verifyCoupon(CreateTreasureSubmitBrandReq req){
        boolean result = false;
        if (StringUtils.isEmpty(req.getCouponfull())){
            ToastUtils.toastShort("请输入优惠内容:)");
        } else  if (StringUtils.isEmpty(req.getCouponreduce())){
            ToastUtils.toastShort("请输入优惠内容:)");
        } else  if (StringUtils.isEmpty(req.getCouponnum())){
            ToastUtils.toastShort("请输入优惠份额:)");
        }else{
            // Values that fail to parse stay 0 and still take part in the comparisons below.
            long full = 0,reduce = 0,num = 0;
            try {
                full = Long.valueOf(req.getCouponfull());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                reduce = Long.valueOf(req.getCouponreduce());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {
                num = Long.valueOf(req.getCouponnum());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The threshold must be at least the reduction: full 100 with reduce 20 passes, full
            // 20 with reduce 100 is rejected before the model count is checked.
            if (full < reduce){
                ToastUtils.toastShort("优惠内容参数非法:)");
                return false;
            }

            int model_count = getModelCount(req);
            if (model_count  == 0){
                ToastUtils.toastShort("请选择模型:)");
            }else if (model_count > num){
                ToastUtils.toastShort("选择模型的数量不可大于优惠份额:)");
            }else{
                result = true;
            }
        }
        return result;
    }

    /**
     * Gift name and count must be non-empty. The models chosen must not exceed the gift count, for
     * example 4 gifts allow up to 4 models.
     */
    public boolean verifyGift(CreateTreasureSubmitBrandReq req){
        boolean result = false;
        if (StringUtils.isEmpty(req.getGiftname())){
            ToastUtils.toastShort("请输入礼品优惠信息");
        }else if (StringUtils.isEmpty(req.getGiftnum())){
            ToastUtils.toastShort("请输入礼品数量");
        }else{
            int model_count = getModelCount(req);

            // An unparsable gift count stays 0, so any chosen model then exceeds it.
            long gift_num = 0;
            try {
                gift_num = Long.valueOf(req.getGiftnum());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (model_count == 0){
                ToastUtils.toastShort("请选择模型:)");
            }else if (model_count > gift_num){
                ToastUtils.toastShort("选择模型的数量不可大于礼品份额:)");
            }else{
                result = true;
            }
        }

        return result;
    }
}
