/*
 * Builds and drives an optional industry-qualification section. inflate adds a labelled layout to
 * a container, sets up a one-photo image grid and starts a request for the industry type list.
 * When the types arrive, setupTypeSpinner fills the spinner and, in MODIFY mode, applies the data
 * given to setIndustryData through fillData. The chosen type is kept as a type code in
 * selectedTypePosition, mapped to a list index by selectSpinnerType and sent as industryType by
 * buildParams. Picked or photographed images go through handleImageResult to an upload thread
 * while a loading dialog shows; saveState and restoreState carry the images, the photo path and a
 * spinner position across recreation.
 */
package com.baidu.nuomi.sale.qualification.license;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.nuomi.core.util.FileUtil;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.BUFragment;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.detail.adapter.ImageGridViewAdapter;
import com.baidu.nuomi.sale.qualification.QualificationAddFragment;
import com.baidu.nuomi.sale.qualification.model.IndustryQualification;
import com.baidu.nuomi.sale.qualification.model.IndustryQualificationResponse;
import com.baidu.nuomi.sale.qualification.model.QualificationType;
import com.baidu.nuomi.sale.qualification.request.GetIndustryQualificationTypeRequest;
import com.baidu.nuomi.sale.view.MyGridView;
import com.baidu.nuomi.sale.view.SpinnerWithSingleChoiceListViewDialog;
import com.baidu.nuomi.sale.visit.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IndustryView extends BaseQualificationView {

    private EditText industryNameEdit;

    private EditText industryNumberEdit;

    private EditText allowsEdit;

    //类型
    SpinnerWithSingleChoiceListViewDialog industryTypeSpinner;

    //添加的图片列表
    ArrayList<ImageItem> images =new ArrayList<ImageItem>();
    MyGridView imageGridView;
    /**
     * Created only when a fragment is present. Its data-set notifications refresh images through
     * ImageChangeObserver. Many methods null-check it because inflate can return before creating
     * it.
     */
    ImageGridViewAdapter imageAdapter;

    private ViewGroup contentView;

    /**
     * Log entries from this view are tagged with the LicenseInfoView class.
     */
    Logger logger =Logger.getLogger(LicenseInfoView.class);

    //当前选中类型
    int selectedTypePosition =-1;

    /**
     * saveState writes this to the bundle. restoreState schedules a spinner selection only when
     * the restored value is 0 or more.
     */
    int savedSpinnerPosition =-1;

    String uploadedImageUrl;

    String selectedTypeName;

    /**
     * The image most recently chosen, photographed or restored from the saved temp path, which is
     * then handed to uploadImage.
     */
    ImageItem pendingImage;

    /**
     * Passed to the image adapter in inflate; the one-argument constructor leaves it true.
     */
    private boolean addable = true;

    Fragment fragment;

    /**
     * The last type list received. fillData and bindIndustry reuse it to map a type code to a
     * spinner index, and that mapping does nothing while it is null.
     */
    IndustryQualificationResponse typeResponse;

    /**
     * Set by setMode. setupTypeSpinner checks it for MODIFY before refilling the form from
     * industryQualification.
     */
    private Mode mode;
    private IndustryQualification industryQualification;

    /**
     * setMode handles only MODIFY and REVIEW; passing ADD leaves the fields' enabled state as it
     * was.
     */
    public enum Mode{
        //审核模式,所有字段不能编辑.
        REVIEW,
        //修改申请模式
        MODIFY,
        //新的申请模式
        ADD
    }

    // 供类型请求回调使用
    static void applyIndustryTypes(IndustryView view, IndustryQualificationResponse response){
        // Just forwards the response to setupTypeSpinner.
        view.setupTypeSpinner(response);
    }

    /**
     * uploadImage and loadIndustryTypes cast the fragment to BUFragment. A null fragment makes
     * inflate stop before the adapter is built.
     */
    public IndustryView(Fragment f){
        fragment=f;
    }
    public IndustryView(Fragment f,boolean addable){
        fragment=f;
        this.addable = addable;
    }

    /**
     * The layout is inflated without a parent and attached only at the end, so the container gets
     * a divider, the "选填" label, a divider and then the section. With a null fragment it returns
     * after binding the fields: the dividers and label are already added, but imageAdapter stays
     * null and the section is never attached. Otherwise it limits photos to one and starts the
     * type request.
     */
    public void inflate(LayoutInflater inflater, ViewGroup container ){
        View industryView = inflater.inflate(R.layout.qualification_industry_layout, null, false);
        if (industryView != null) {
            addDivider(inflater, container);
            addLabel(inflater, container, "选填");
            addDivider(inflater, container);
            contentView = (ViewGroup) industryView;

            imageGridView = (MyGridView) industryView.findViewById(R.id.gv_markimg);
            industryNameEdit =(EditText)industryView.findViewById(R.id.edit_industry_name);
            industryNumberEdit =(EditText)industryView.findViewById(R.id.edit_industry_number);
            allowsEdit =(EditText)industryView.findViewById(R.id.edit_industry_allows);
            industryTypeSpinner =(SpinnerWithSingleChoiceListViewDialog)industryView.findViewById(R.id.spinner_industry_type);
            setSpinnerIcon();
            // The spinner stays disabled until setMode(MODIFY) enables it; receiving the types
            // does not enable it.
            industryTypeSpinner.setEnabled(false);
            if(null==fragment ){
                return;
            }
            imageAdapter = new ImageGridViewAdapter(fragment.getActivity(),addable);
            imageAdapter.setStartByActivity(true);
            imageAdapter.setTitle(fragment.getString(R.string.quali_add_label_industry));
            imageAdapter.registerDataSetObserver(new ImageChangeObserver(this));
            imageAdapter.setImageDp(80f);
            imageAdapter.setPlaceHolderEmpty(R.drawable.bg_add_image_new);
            // A single photo matches fillData, which also takes only the first industry image.
            imageAdapter.MAX_PHOTO_NUM=1;
            imageGridView.setAdapter(imageAdapter);
            container.addView(industryView);
            loadIndustryTypes();
        }
    }

    /**
     * Reads the edit texts directly, so inflate must have run first. The image URLs come from
     * images, not from the adapter, and if joining them fails the value stays an empty string.
     * industryType is the stored type code as text, or empty when no type is chosen (-1); for
     * example, code 3 gives "3".
     */
    public Map<String,String> buildParams(){
        Map<String ,String> params = new HashMap<String, String>();
        String imgUrl = "";
        try {
            imgUrl = joinImageUrls();
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("industryImageUrls",imgUrl);
        params.put("industryName",industryNameEdit.getText().toString().trim());
        params.put("industryCode",industryNumberEdit.getText().toString().trim());
        params.put("allows",allowsEdit.getText().toString().trim());
        String code = selectedTypePosition==-1? "" :String.valueOf(selectedTypePosition);
        params.put("industryType",code);

        return params;
    }

    /**
     * Ignored when the listener or the adapter is null, so calling it before inflate has no
     * effect.
     */
    public void setImageListener(QualificationAddFragment.DoneCallback  listener){
        if(null!=listener && imageAdapter!=null){
            imageAdapter.setmListener(listener);
        }
    }

    /**
     * Writes nothing when imageAdapter is null, and the log line runs either way. The saved file
     * path is the adapter's expected photo temp file, whether or not a photo was taken. Any
     * exception is caught and logged.
     */
    public void saveState(Bundle outState){
        try {
            if (imageAdapter != null) {
                outState.putStringArrayList("bundle_industry_imgs_path", ImageItem.extractImageUris(imageAdapter.getGeneralImageList()));
                outState.putString("bundle_industry_file_path", AppUtils.getTempFile(imageAdapter.getPhotoFileName()).getAbsolutePath());
                outState.putInt("bundle_industry_spinner_position",savedSpinnerPosition);
            }
            logger.error("IndustryView-onSaveInstanceState!");
        }catch (Exception e){
            e.printStackTrace();
            logger.error("error in saveInstanceState, "+"IndustryView.");
        }
    }

    /**
     * Runs three independent steps. Saved image URIs replace the adapter's list and trigger a
     * notify. Any non-empty saved temp path is rebuilt as pendingImage and uploaded again. A saved
     * spinner index is reapplied later.
     */
    public void restoreState(Bundle  savedState){
        if(null!=savedState){
            ArrayList<String> imgList=savedState.getStringArrayList("bundle_industry_imgs_path");
            if(null!=imgList && imgList.size()>0 && imageAdapter!=null){
                imageAdapter.clearAll();
                if(null!=imgList && !imgList.isEmpty()){
                    for(String uri : imgList){
                        ImageItem item = new ImageItem();
                        item.imageURI = uri;
                        item.setImageURI(uri);
                        imageAdapter.getGeneralImageList().add(item);
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            }
            
            String pendingPath =savedState.getString("bundle_industry_file_path");
            if(!TextUtils.isEmpty(pendingPath) && imageAdapter!=null){
                pendingImage = new ImageItem();
                pendingImage.imageURI = pendingPath;
                pendingImage.setImageURI(pendingPath);

                try {
                    uploadImage(pendingImage);
               } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //还原行业类型
            int pos =savedState.getInt("bundle_industry_spinner_position",-1);
            logger.error("pos:"+pos);
            if(pos>=0 && industryTypeSpinner!=null){
                // The saved value is a list index, unlike the type code in selectedTypePosition,
                // and it is applied 800 ms later through a posted task rather than immediately.
                industryTypeSpinner.postDelayed(new SpinnerSelectTask(this,pos),800);
             }
        }
    }

    /**
     * Only non-empty text values overwrite the edits. Images are appended rather than replaced and
     * limited to the first URL: "a,b" adds only "a". The type code is stored even while
     * typeResponse is null; in that case the mapping to an index happens when setupTypeSpinner
     * later calls selectSpinnerType with the received list.
     */
    public void fillData(IndustryQualification qualify){
        if(null==qualify){
            return;
        }
        if(null!=industryNameEdit&& !TextUtils.isEmpty(qualify.industryName)){
            industryNameEdit.setText(qualify.industryName);
        }
        if(null!=industryNumberEdit && !TextUtils.isEmpty(qualify.industryCode)){
            industryNumberEdit.setText(qualify.industryCode);
        }
        if(null!=allowsEdit && !TextUtils.isEmpty(qualify.allows)){
            allowsEdit.setText(qualify.allows);
        }

        if(null!=imageGridView && null!=imageAdapter && null!=qualify.splitIndustryImageUrls() && qualify.splitIndustryImageUrls().length>0){
            int len=qualify.splitIndustryImageUrls().length;
            //行业只支持一张图片
            int maxNum=1;
            for(int i=0;i<len && i<maxNum;i++){
                String uri=qualify.splitIndustryImageUrls()[i];
                ImageItem item = new ImageItem();
                item.imageURI = uri;
                item.setImageURI(uri);
                imageAdapter.getGeneralImageList().add(item);
            }
            imageAdapter.notifyDataSetChanged();
        }

        if(null!=industryTypeSpinner){
            selectedTypePosition = qualify.industryType;
            selectSpinnerType(typeResponse);
        }
    }

    /**
     * Joins the non-empty URIs in images with commas. For example, ["a","","b"] gives "a," at i=0,
     * skips i=1, and appends "b" at i=2, producing "a,b".
     */
    public String joinImageUrls() throws Exception {
        StringBuffer sb=new StringBuffer();
        int size= images.size();
        for(int i=0;i<size;i++){
            String url= images.get(i).imageURI;
            if(!TextUtils.isEmpty(url)){
                if(i!=size-1){
                    sb.append(url).append(",");
                }else{
                    sb.append(url);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Null until inflate runs with a fragment.
     */
    public ImageGridViewAdapter getImageAdapter(){
        return imageAdapter;
    }

    /**
     * 处理选取图片返回的Intent, Intent为空时使用拍照文件
     */
     public void handleImageResult(Intent data){
         // Does nothing unless the adapter has a photo file name whose temp file can be obtained.
         // With no Intent, the photo is taken from the temp file. With an Intent carrying a Uri,
         // the path is resolved through FileUtil and falls back to the Uri's own path. With an
         // Intent but no Uri, the temp file is used as well.
         if(null!=imageAdapter && !TextUtils.isEmpty(imageAdapter.getPhotoFileName()) && null!=AppUtils.getTempFile(imageAdapter.getPhotoFileName())){
             String path;
             if(data==null){
                 //构造线下的文件地址
                 path = AppUtils.getTempFile(imageAdapter.getPhotoFileName()).getAbsolutePath();
             }else{
                 Uri uri = data.getData();
                 if(null!=uri){
                     // Content URIs are resolved to a file path; others use the path component.
                     path =FileUtil.getPath(fragment.getActivity(), uri);
                     if(TextUtils.isEmpty(path)){
                         path =uri.getPath();
                     }
                 }else{
                     //尝试取提前预备好的文件名
                     path =AppUtils.getTempFile(imageAdapter.getPhotoFileName()).getAbsolutePath();
                 }
             }

             if(null!=imageAdapter){
                 pendingImage = new ImageItem();
                 pendingImage.imageURI = path;
                 pendingImage.setImageURI(path);
                 try {
                     uploadImage(pendingImage);
                } catch (Exception e) {
                     e.printStackTrace();
                 }
             }
         }
     }

    /**
     * Acts only for a non-empty URI. It wraps the URI as a single File, shows the fragment's
     * loading dialog and runs ImageUploadTask on a new thread. The BUFragment cast throws for any
     * other fragment type, and both callers catch that exception.
     */
    private void uploadImage(ImageItem item) throws Exception {
            if (null != item && !TextUtils.isEmpty(item.imageURI)) {
                List<File> fl = new ArrayList<File>(1);
                fl.add(new File(item.imageURI));
                ((BUFragment) fragment).showLoadingDialog(false, new IndustryCancelListener(this));
                new Thread(new ImageUploadTask(this,fl)).start();
            }
    }

    /**
     * Created on the first loadIndustryTypes call and reused by later ones.
     */
    private GetIndustryQualificationTypeRequest industryQualificationRequest;
    /**
     * Sends the ticket and userid from the app's common helper; the reply goes to a
     * QualificationCallback built with this view.
     */
    private void loadIndustryTypes(){
        if(null==industryQualificationRequest){
            industryQualificationRequest =new GetIndustryQualificationTypeRequest();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket", BUApplication.getCommonHelper().getTicket());
        params.put("userid", BUApplication.getCommonHelper().getUserId());
        industryQualificationRequest.execute(fragment.getActivity(),((BUFragment)fragment).mapiService(), params, IndustryQualificationResponse.class, new QualificationCallback(this));
    }

    /**
     * 用获取到的类型列表设置类型选择框
     */
    void setupTypeSpinner(IndustryQualificationResponse responseData){
        List<String>  typeList=new LinkedList<String>();
        if(null==responseData || responseData.mDataBean==null)
        {
            QualificationType  type =new QualificationType();
            type.mTypeCode=new Integer(0);
            type.mTypeName=fragment.getString(R.string.quali_add_label_industry_type_empty);
            typeList.add(type.mTypeName);
        }else{
            this.typeResponse=responseData;
            for(int i=0;i<responseData.mDataBean.mTypesArr.length;i++){
                typeList.add(responseData.mDataBean.mTypesArr[i].mTypeName);
            }
        }
        // selectedTypePosition holds a type code; selectSpinnerType maps it to a list index.
        int pos=-1;
        industryTypeSpinner.setEntries(typeList,pos);
        selectSpinnerType(responseData);
        industryTypeSpinner.title(fragment.getString(R.string.quali_add_label_industry_type));
        industryTypeSpinner.setConfirmListener(new IndustryTypeListener(this));
        if(mode== Mode.MODIFY &&null!=industryQualification){
            fillData(industryQualification);
        }
    }

    /**
     * Bounds must be set by hand because setCompoundDrawables draws with the drawable's current
     * bounds, unlike the WithIntrinsicBounds variant.
     */
    private void setSpinnerIcon(){
        if(null!=industryTypeSpinner){
            Drawable drawable = industryTypeSpinner.getResources().getDrawable(R.drawable.component_icon_arrows_red_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            industryTypeSpinner.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 适应于审核页, 将行业资质数据显示到界面
     */
    public void bindIndustry(IndustryQualification industryQualification){
        if(null!=industryQualification){
            industryNameEdit.setText(industryQualification.industryName);
            industryNumberEdit.setText(industryQualification.industryCode);
            allowsEdit.setText(industryQualification.allows);
            selectedTypePosition =industryQualification.industryType;
            selectSpinnerType(typeResponse);

            if(null!=fragment && fragment.getActivity()!=null && contentView!=null) {
                TextView nameText = (TextView) contentView.findViewById(R.id.tv_item_name);
                nameText.setText(fragment.getString(R.string.qualification_review_industry_photo));
            }
            if(null!=industryQualification.splitIndustryImageUrls() && industryQualification.splitIndustryImageUrls().length>0 ){
                List<ImageItem> imgList =new ArrayList<ImageItem>();
                for(int i=0;i<industryQualification.splitIndustryImageUrls().length;i++){
                    ImageItem itm = new ImageItem();
                    itm.imageURI = industryQualification.splitIndustryImageUrls()[i];
                    imgList.add(itm);
                }
                imageAdapter.clearAll();
                imageAdapter.addGeneralImageList(imgList);
            }
        }
    }

    /**
     * Looks for the type whose code equals selectedTypePosition. For example, types (5,"A") and
     * (7,"B") with code 7 give index 1, and the entries are set again with index 1 selected. With
     * no match, a -1 code or no data, the spinner is left unchanged. If codes repeat, the last
     * match wins. The given response is also stored in typeResponse.
     */
    private void selectSpinnerType(IndustryQualificationResponse industryTypeResponse){
        int selected=-1;
        if(null!=industryTypeResponse && null!=industryTypeResponse.mDataBean &&selectedTypePosition!=-1){
            List<String> types =new LinkedList<String>();
            typeResponse=industryTypeResponse;
            for(int i=0;i<industryTypeResponse.mDataBean.mTypesArr.length;i++){
                QualificationType qualificationType =industryTypeResponse.mDataBean.mTypesArr[i];
                types.add(qualificationType.mTypeName);
                if(qualificationType.mTypeCode ==selectedTypePosition){
                    selected =i;
                }
            }

            if(selected>=0){
                industryTypeSpinner.setEntries(types,selected);
                industryTypeSpinner.setSelection(selected);
            }
        }
    }

    /**
     * MODIFY enables all four inputs and REVIEW disables them. Needs inflate first, because the
     * fields are used without null checks.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        if(mode == Mode.MODIFY){
            industryNameEdit.setEnabled(true);
            industryNumberEdit.setEnabled(true);
            allowsEdit.setEnabled(true);
            industryTypeSpinner.setEnabled(true);
        }else if (mode == Mode.REVIEW) {
            industryNameEdit.setEnabled(false);
            industryNumberEdit.setEnabled(false);
            allowsEdit.setEnabled(false);
            industryTypeSpinner.setEnabled(false);
        }
    }

    /**
     * Only stores the data. setupTypeSpinner fills the form from it when the types arrive in
     * MODIFY mode, so call this and setMode before that reply comes back.
     */
    public void setIndustryData(IndustryQualification industryQualification){
        this.industryQualification = industryQualification;
    }
}
