/*
 * Builds and runs the business-license part of the qualification form: four text fields plus a
 * grid that holds one image. A picked or restored image is uploaded on a new thread through
 * LicenseImageUploadTask. The success handler then adds the returned URL to the adapter, and
 * GridDataObserver mirrors the adapter into imageList, which buildImageUrls and collectFormData
 * read. createView must run before the methods that use the edit fields or the adapter. The
 * package-private fields are written by the upload handlers and the observer.
 */
package com.baidu.nuomi.sale.qualification.license;

import android.content.Intent;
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
import com.baidu.nuomi.sale.app.BUFragment;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.detail.adapter.ImageGridViewAdapter;
import com.baidu.nuomi.sale.qualification.QualificationAddFragment;
import com.baidu.nuomi.sale.qualification.model.IndustryQualification;
import com.baidu.nuomi.sale.view.MyGridView;
import com.baidu.nuomi.sale.visit.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 营业执照, name = 真实店名, owner = 法人, number=营业执照编码, address=营业执照上的地址
 */
public class LicenseInfoView extends BaseQualificationView {

	private EditText nameEdit;
	private EditText ownerEdit;
	private EditText numberEdit;
	private EditText addrEdit;
	
	/**
	 * URL of the last successful upload, set by LicenseUploadSuccess.
	 */
	String imageUrl;
	/**
	 * The image being uploaded. A newer upload replaces this object, and the success handler
	 * rewrites and adds whatever object is here when it runs.
	 */
	ImageItem currentImage;
	/**
	 * Copy of the adapter's general images, refreshed by GridDataObserver on each data change.
	 */
	ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
	
	Logger logger = Logger.getLogger(LicenseInfoView.class);
	/**
	 * Passed to the adapter in createView and defaults to true.
	 */
	private boolean editable = true;
	public enum Mode{
		/**
		 * setMode acts only on REVIEW and MODIFY; ADD leaves the fields as they are.
		 */
		REVIEW, MODIFY, ADD;//ADD待用
	}
	Fragment fragment;
	MyGridView gridView;
    ImageGridViewAdapter imageAdapter;

	public LicenseInfoView(Fragment fragment){
		this.fragment = fragment;
	}

	public LicenseInfoView(Fragment fragment,boolean editable){
		this.fragment = fragment;
		this.editable = editable;
	}
	
	public void createView(LayoutInflater inflater, ViewGroup parent) {
        // The layout is inflated without a parent and is added to parent only at the end, after
        // the adapter is set up.
        View contentView = inflater.inflate(R.layout.qualification_license_layout, null, false);
        if(contentView == null)
        {
        	return;
        }
		// The label and divider go into parent before the content, so they appear above it.
		addLabel(inflater, parent, "必填");
        addDivider(inflater, parent);
        gridView = (MyGridView) contentView.findViewById(R.id.gv_markimg);
        nameEdit = (EditText) contentView.findViewById(R.id.edit_license_name);
        ownerEdit = (EditText) contentView.findViewById(R.id.edit_license_owner);
        numberEdit = (EditText) contentView.findViewById(R.id.edit_license_number);
        addrEdit = (EditText) contentView.findViewById(R.id.edit_license_addr);
        
        // With no fragment, the edit fields are bound but no adapter is created and the content is
        // never added to parent.
        if(fragment == null){
        	return;
        }
        
        imageAdapter = new ImageGridViewAdapter(fragment.getActivity(),editable);
        imageAdapter.setStartByActivity(true);
        imageAdapter.setTitle(fragment.getString(R.string.quali_add_label_license));
		// The observer is registered before setAdapter, so every later notifyDataSetChanged
		// refreshes imageList.
		imageAdapter.registerDataSetObserver(new GridDataObserver(this));
		imageAdapter.setImageDp(80f);
		imageAdapter.setPlaceHolderEmpty(R.drawable.bg_add_image_new);
		// Caps the grid at one photo.
		imageAdapter.MAX_PHOTO_NUM = 1;
        gridView.setAdapter(imageAdapter);
		parent.addView(contentView);
	}
	
	public Map<String, String> collectFormData() {
        Map<String, String> params = new HashMap<String, String>();
        String imageUrls = "";
        try {
            // If buildImageUrls throws, the image field is sent as an empty string.
            imageUrls = buildImageUrls();
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("businessImageUrls", imageUrls);
        // Text values are trimmed, and createView must have bound these fields.
        params.put("businessLicenceName", nameEdit.getText().toString().trim());
        params.put("owner", ownerEdit.getText().toString().trim());
        params.put("businessLicenceCode", numberEdit.getText().toString().trim());
        params.put("businessAddress", addrEdit.getText().toString().trim());

        return params;
	}

	public void setListener(QualificationAddFragment.DoneCallback listener) {
		// Does nothing before createView has built the adapter.
		if(listener == null || imageAdapter == null){
			return;
		}
		this.imageAdapter.setmListener(listener);
	}

	public void setMode(Mode mode) {
		if(mode == Mode.MODIFY){
			nameEdit.setEnabled(true);
			ownerEdit.setEnabled(true);
			numberEdit.setEnabled(true);
			addrEdit.setEnabled(true);
		}else if(mode == Mode.REVIEW){
			nameEdit.setEnabled(false);
			ownerEdit.setEnabled(false);
			numberEdit.setEnabled(false);
			addrEdit.setEnabled(false);
		}
	}	
	
	public void saveState(Bundle savState){
		try {
            if(imageAdapter != null){
            	// Saves the adapter's image URIs and the absolute path of the pending temp photo
            	// file. Any exception is caught and logged.
            	savState.putStringArrayList("bundle_licence_imgs_path", ImageItem.extractImageUris(imageAdapter.getGeneralImageList()));
    			savState.putString("bundle_licence_file_path", AppUtils.getTempFile(imageAdapter.getPhotoFileName()).getAbsolutePath());
            }
            logger.error("LicenseInfoView-onSaveInstanceState!");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("error in saveInstanceState, LicenseInfoView.");
        }
	}
	
	public void restoreState(Bundle savState){
		if(savState == null){
			return;
		}
		
		ArrayList<String> licenceImags = savState.getStringArrayList("bundle_licence_imgs_path");
		// Saved images replace the adapter's contents only when the saved list is non-empty.
		if((licenceImags != null) && (licenceImags.size() > 0) && imageAdapter != null){
            imageAdapter.clearAll();
            if(licenceImags != null && !licenceImags.isEmpty()){
            	for(String image : licenceImags){
            		ImageItem imageItem = new ImageItem();
            		imageItem.imageURI = image;
            		imageItem.setImageURI(image);
            		imageAdapter.getGeneralImageList().add(imageItem);
            	}
            	imageAdapter.notifyDataSetChanged();
            }
		}
		
		// Any non-empty saved temp path becomes a new current image and is uploaded again, which
		// shows the loading dialog.
		String licenceFilePath = savState.getString("bundle_licence_file_path");
		if (!TextUtils.isEmpty(licenceFilePath) && (imageAdapter != null)) {
            currentImage = new ImageItem();
            currentImage.imageURI = licenceFilePath;
            currentImage.setImageURI(licenceFilePath);
            try {
				uploadImage(currentImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	public void bindData( IndustryQualification industryQualification ){
		if(industryQualification == null){
			return;
		}
		// Only non-empty values overwrite a field, so blank data keeps what is already typed.
		if(nameEdit != null && !TextUtils.isEmpty(industryQualification.businessLicenceName)){
			nameEdit.setText(industryQualification.businessLicenceName);
		}
		if(ownerEdit != null && !TextUtils.isEmpty(industryQualification.owner)){
			ownerEdit.setText(industryQualification.owner);
		}
		if(numberEdit != null  && !TextUtils.isEmpty(industryQualification.businessLicenceCode)){
			numberEdit.setText(industryQualification.businessLicenceCode);
		}
		if(addrEdit != null  && !TextUtils.isEmpty(industryQualification.businessAddress)){
			addrEdit.setText(industryQualification.businessAddress);
		}
		
		//营业执照
		if (gridView != null && imageAdapter != null) {
            if(industryQualification.splitBusinessImageUrls()!= null && industryQualification.splitBusinessImageUrls().length > 0){
            	// The counter stops the loop after the first URL: with two URLs, only the first is
            	// added.
            	int i=0;
            	for(String image : industryQualification.splitBusinessImageUrls()){
            		ImageItem imageItem = new ImageItem();
            		imageItem.imageURI = image;
            		imageItem.setImageURI(image);
            		imageAdapter.getGeneralImageList().add(imageItem);
            		i++;
            		if(i >= 1){//仅一张
            			break;
            		}
            	}
            	imageAdapter.notifyDataSetChanged();
            }
        }
	}
	
	public String buildImageUrls() throws Exception{
        // Joins the non-empty imageURI values with commas and skips blanks. For example, [a, "",
        // b] gives "a,b", and an empty list gives "".
        StringBuffer imageUrls = new StringBuffer();

        int size = imageList.size();
        for (int i = 0; i < size; i++) {
            String imageUri = imageList.get(i).imageURI;
            if (TextUtils.isEmpty(imageUri)) {
                continue;
            }

            if (imageUrls.length() > 0) {
                imageUrls.append(",");
            }
            imageUrls.append(imageUri);
        }

        return imageUrls.toString();
    }

	public ImageGridViewAdapter getImageAdapter() {
		return imageAdapter;
	}

	public void onPhotoResult(Intent data) {
		// Returns early unless the adapter exists and has a temp photo file name.
		if((imageAdapter == null) || TextUtils.isEmpty(imageAdapter.getPhotoFileName())
                || (AppUtils.getTempFile(imageAdapter.getPhotoFileName()) == null)){
			return ;
		}
		String imagePicPath;
        // A null intent, or one without a data URI, means the photo comes from the adapter's temp
        // file.
        if (data == null) {
        	imagePicPath = AppUtils.getTempFile(imageAdapter.getPhotoFileName()).getAbsolutePath();
        } else {
            Uri uri = data.getData();
            if (uri != null) {
            	// Content URIs are resolved to a file path; others use the path component.
            	imagePicPath = FileUtil.getPath(fragment.getActivity(), uri);
            	if (TextUtils.isEmpty(imagePicPath)) {
            		imagePicPath = uri.getPath();
            	}
            } else {
            	imagePicPath = AppUtils.getTempFile(imageAdapter.getPhotoFileName()).getAbsolutePath();
            }
        }
        
        if(imageAdapter != null){
        	currentImage = new ImageItem();
        	currentImage.imageURI = imagePicPath;
        	currentImage.setImageURI(imagePicPath);
        	try {
				uploadImage(currentImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        }
	}
	
	private void uploadImage(ImageItem currentImage) throws Exception{
		// imageURI is opened as a local File, so it must hold a path, not a URL.
		if(currentImage == null || TextUtils.isEmpty(currentImage.imageURI)){
			return;
		}
		List files = new ArrayList(1);
		File uploadFile = new File(currentImage.imageURI);
		files.add(uploadFile);
		((BUFragment) fragment).showLoadingDialog(false, new CancelListener(this));
		new Thread(new LicenseImageUploadTask(this,files)).start();
	}

	/**
	 * 资质审核页面专属
	 */
	public void bindReviewData(IndustryQualification industryQualification) {
		// Unlike bindData, this sets all four fields even when values are empty and replaces the
		// adapter's contents with every URL, with no one-image limit. Only imageURI is set on each
		// item. It needs createView to have created the fields and the adapter.
		if(industryQualification == null){
			return;
		}else {
			nameEdit.setText(industryQualification.businessLicenceName);
			ownerEdit.setText(industryQualification.owner);
			numberEdit.setText(industryQualification.businessLicenceCode);
			addrEdit.setText(industryQualification.businessAddress);
			//设置标题
			if(fragment != null && fragment.getActivity() != null){
				// The title view is looked up in the activity's layout, not in this section's
				// content.
				TextView name_TV = (TextView) fragment.getActivity().findViewById(R.id.tv_item_name);
				name_TV.setText(fragment.getString(R.string.qualification_review_label_license_photo));
			}
			
			//营业执照
			if (industryQualification.splitBusinessImageUrls()!= null && industryQualification.splitBusinessImageUrls().length > 0){
				List<ImageItem> imageList = new ArrayList<ImageItem>();
				for (int i = 0; i < industryQualification.splitBusinessImageUrls().length; i++) {
					ImageItem item = new ImageItem();
					item.imageURI = industryQualification.splitBusinessImageUrls()[i];
					imageList.add(item);
					
				}
				imageAdapter.clearAll();
				imageAdapter.addGeneralImageList(imageList);
			}
		}
	}

}
