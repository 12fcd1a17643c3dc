/*
 * Gives subclass activities a shared header bar and a photo-picking flow. findViewById looks up
 * the back, close, title, right-text and right-image views and checks each for null, so a layout
 * may leave out any of them; the show, hide and set methods then work on whichever views exist.
 * showPicSheet saves the crop options, count and result listener in fields and offers camera or
 * gallery. onActivityResult reads those fields when the picker, camera or crop screen returns,
 * sends a single image through a circle or rectangle cropper when asked, and passes the final
 * paths to the listener. Because these fields hold only the latest request, showPicSheet must run
 * before its results arrive.
 */
package com.syrodex.android.activity.base;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrodex.android.R;
import com.syrodex.android.dialog.SheetDialog;
import com.syrodex.android.myinterface.OnResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.quamebex.base.activity.BaseActivity;
import net.quamebex.base.myinterface.OnItemClickListener;
import net.quamebex.base.utils.ImmersionUtils;
import net.quamebex.base.utils.LoadingUtils;
import net.quamebex.base.utils.SoftInputUtils;
import net.quamebex.image.CropImageActivity;
import net.quamebex.image.CropViewActivity;
import net.quamebex.image.MultiImageSelector;
import net.quamebex.image.utils.FileUtils;

public abstract class MXXCBaseActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the returning screens
     * apart by these four distinct values.
     */
    public static final int SELECT_IMAGE = 10001;
    public static final int CROP_CIRCLE = 10002;
    public static final int CROP_RECTANGLE = 10003;
    public static final int SELECT_CAMERA = 10004;
    private ImageView ivBack;
    private ImageView ivClose;
    private TextView tvTitle;
    public TextView tvRight;
    private ImageView ivRight;


    /**
     * Joins country then language with no separator, so country "US" and language "en" give
     * "USen"; a null locale returns at once without touching the locale.
     */
    private static String getLocaleString(Locale locale) {
        if (locale == null) {
            return "";
        }
        return locale.getCountry() + locale.getLanguage();
    }

    /**
     * Back and close both finish the activity until setBackListener or setCloseListener replaces
     * their listener; the right-side text and image start hidden until showRightText or
     * showRightImage is called.
     */
    @Override
    protected void findViewById() {
        ivBack=findViewById(R.id.iv_back);
        if(ivBack!=null){
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        ivClose=findViewById(R.id.iv_close);
        if(ivClose!=null){
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        tvTitle=findViewById(R.id.tv_title);
        if(tvTitle!=null){
            // The subclass's getTitleName is read only here, during view lookup, so later title
            // changes must go through setTitle.
            tvTitle.setText(getString(getTitleName()));
        }
        tvRight=findViewById(R.id.tv_right);
        if(tvRight!=null){
            tvRight.setVisibility(View.GONE);
        }
        ivRight=findViewById(R.id.iv_right);
        if(ivRight!=null){
            ivRight.setVisibility(View.GONE);
        }
    }
    protected abstract String getTitleName();

    /**
     * 控制状态栏
     * @param showStatusBar 是否显示状态栏
     * @param isDarkFont    状态栏字体颜色是否为深色
     */
    public void controlStatusBar(boolean showStatusBar, boolean isDarkFont) {
        // The tinted variant uses the text_blue_light color resource; the other path passes only
        // the font flag.
        if (showStatusBar){
            ImmersionUtils.initImmersionForColor(this,isDarkFont,getResources().getColor(R.color.text_blue_light));
        }else {
            ImmersionUtils.initImmersion(this, isDarkFont);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open soft keyboard each time the activity leaves the foreground.
        SoftInputUtils.hideSoftInput(this);
    }

    /**
     * Returns the view so the caller can attach a click listener; the result is null when the
     * layout has no iv_right, and the same holds for showRightText with tv_right.
     */
    protected ImageView showRightImage(int res){
        if(ivRight!=null){
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(res);
        }
        return ivRight;
    }
    protected void hideRightImage(){
        if(ivRight!=null){
            ivRight.setVisibility(View.GONE);
        }
    }

    protected TextView showRightText(String text){
        if(tvRight!=null){
            tvRight.setText(text);
            tvRight.setVisibility(View.VISIBLE);
        }
        return tvRight;
    }
    protected void hideRightText(){
        if(tvRight!=null){
            tvRight.setVisibility(View.GONE);
        }
    }

    protected void setTitle(String name){
        if(tvTitle!=null){
            tvTitle.setText(getString(name));
        }
    }

    protected void setBackListener(View.OnClickListener listener){
        if(ivBack!=null){
            ivBack.setOnClickListener(listener);
        }
    }
    protected void setCloseListener(View.OnClickListener listener){
        if(ivClose!=null){
            ivClose.setOnClickListener(listener);
        }
    }
    protected void showLoadingDialog(String message){
        LoadingUtils.showProgress(this,message);
    }
    protected void hideLoadingDialog(){
        LoadingUtils.hideProgress();
    }
    /**
     * State shared between showPicSheet and onActivityResult; it starts with no cropping and a
     * count of 9 until showPicSheet overwrites it.
     */
    private boolean isCut=false;
    private boolean isCircle=false;
    private int maxCount=9;
    private String cameraPath;
    private OnResultListener listener;
    protected void showPicSheet(boolean isCut,boolean isCircle,int max, List<String> imgs,OnResultListener listener){
        this.isCut=isCut;
        this.isCircle=isCircle;
        maxCount=max;
        this.listener=listener;
        List<String> list=new ArrayList<>();
        list.add(getResources().getString(R.string.photograph));
        list.add(getResources().getString(R.string.gallery));
        new SheetDialog(this)
                .setData(list)
                .setOnClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        // Positions follow the order the two labels were added: 0 is the camera, 1
                        // is the gallery.
                        switch (position){
                            case 0:
                                // The photo's file path is kept in a field because the camera
                                // result is later handled through cameraPath, not through the
                                // returned intent.
                                cameraPath=FileUtils.startTakePhoto(MXXCBaseActivity.this,SELECT_CAMERA);
                                break;
                            case 1:
                                // Uses the max parameter captured here, not the maxCount field.
                                // The cast means imgs must be an ArrayList or null, or a
                                // ClassCastException is thrown when the gallery is chosen.
                                if(max>1) {
                                    MultiImageSelector selector=MultiImageSelector.create(MXXCBaseActivity.this);
                                    selector.openCamera(false);
                                    selector.showCamera(false);
                                    selector.count(max);
                                    selector.multi();
                                    selector.origin((ArrayList<String>) imgs);
                                    selector.start(MXXCBaseActivity.this,SELECT_IMAGE);
                                }else {
                                    // A max of 1, 0 or less lands here: single selection, and imgs
                                    // is ignored.
                                    MultiImageSelector selector=MultiImageSelector.create(MXXCBaseActivity.this);
                                    selector.openCamera(false);
                                    selector.showCamera(false);
                                    selector.single();
                                    selector.start(MXXCBaseActivity.this,SELECT_IMAGE);
                                }
                                break;
                        }
                    }
                })
                .show();
    }
    /**
     * The picker returns its paths under "select_result" and the crop screens return theirs under
     * "save_path"; every path reaches the listener as a list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode== SELECT_IMAGE&&resultCode==RESULT_OK){
            ArrayList<String> select = data.getStringArrayListExtra("select_result");
            // Cropping applies only when isCut is set, maxCount is 1 and exactly one path came
            // back. For example, showPicSheet(true, true, 1, ...) with one pick opens
            // CropViewActivity and later returns CROP_CIRCLE, while isCut with a max of 3 sends
            // the picks straight to the listener uncropped.
            if(isCut&&maxCount==1&&select!=null&&select.size()==1){
                if (isCircle){
                    Intent intent=new Intent(this, CropViewActivity.class);
                    intent.putExtra("crop_path",select.get(0));
                    intent.putExtra("is_circle",true);
                    startActivityForResult(intent,CROP_CIRCLE);
                }else {
                    Intent intent=new Intent(this, CropImageActivity.class);
                    intent.putExtra("crop_path",select.get(0));
                    startActivityForResult(intent,CROP_RECTANGLE);
                }
            }else {
                if(listener!=null){
                    // select may be null when the extra is absent, and it is passed on unchanged.
                    listener.onResult(select);
                }
            }
        }else if(requestCode==CROP_CIRCLE&&resultCode== RESULT_OK){
            // The single cropped path is wrapped in a one-element list so the listener gets the
            // same shape as a gallery result.
            String savePath = data.getStringExtra("save_path");
            List<String> list=new ArrayList<>();
            list.add(savePath);
            if(listener!=null){
                listener.onResult(list);
            }
        }else if (requestCode==CROP_RECTANGLE&&resultCode==RESULT_OK){
            String savePath=data.getStringExtra("save_path");
            List<String> list=new ArrayList<>();
            list.add(savePath);
            if(listener!=null){
                listener.onResult(list);
            }
        }else if (requestCode==SELECT_CAMERA){
            if(resultCode==RESULT_OK){
                if(isCut){
                    if (isCircle){
                        Intent intent=new Intent(this, CropViewActivity.class);
                        intent.putExtra("crop_path",cameraPath);
                        intent.putExtra("is_circle",true);
                        startActivityForResult(intent,CROP_CIRCLE);
                    }else {
                        Intent intent=new Intent(this, CropImageActivity.class);
                        intent.putExtra("crop_path",cameraPath);
                        startActivityForResult(intent,CROP_RECTANGLE);
                    }
                }else{
                    List<String> list=new ArrayList<>();
                    list.add(cameraPath);
                    if(listener!=null){
                        listener.onResult(list);
                    }
                }
            }else {
                FileUtils.deleteFile(cameraPath);
            }
        }
    }

}
