/*
 * Lets the user mark configured materials as used or present and attach pictures to each, then
 * returns the selection to the calling activity. onViewCreated builds the full list from
 * configuration, or from saved state after recreation. It then lays the items passed in through
 * the intent over that list, so earlier choices and pictures reappear. MaterialAdapter owns the
 * list; its row listeners and onActivityResult change items in place, and onSaveInstanceState
 * stores the same list. The static mapImageUrl methods pair local picture file names with uploaded
 * URLs to build the upload fields.
 */
package com.baidu.nuomi.sale.visit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUFragment;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.common.util.ConfigHelper;
import com.baidu.nuomi.sale.common.util.ImageUtils;
import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.detail.PicItem;
import com.baidu.nuomi.sale.view.CustomDialog;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChooseMaterialFragment extends StatFragment {

	// Picture page request code
	public static final int REQUEST_CODE_PICTURE = 1;

	/**
	 * Assigned in doCreateView and read in onViewCreated, so the view must exist before data is
	 * bound.
	 */
	private ListView mMaterialListView;
	/**
	 * Kept when the view is recreated: onViewCreated reuses an existing adapter and only swaps its
	 * list.
	 */
	MaterialAdapter mMaterialAdapter;

	@Override
	protected View doCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.choose_material, null);
		// title
		TextView textView = (TextView) view.findViewById(R.id.main_top_title);
		textView.setText(R.string.choose_material_title);

		// back
		((ImageView) view.findViewById(R.id.main_top_left_img)).setOnClickListener(
				new ChooseMaterialBackListener(this));

		mMaterialListView = (ListView) view
				.findViewById(R.id.choose_material_listview);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);

	    // 存储之前选好的相关信息
        List<MaterialItem> materials = null;
        // 可供选择的相关信息
        List<MaterialItem> allMaterials = null;
        
        // 为Adapter加载数据
        if (savedInstanceState == null) {
            // On first creation, only the previously chosen items come from the caller's
            // material_list extra. The full list is loaded from configuration below.
            Activity attachedActivity = getActivity();
            Intent intent = attachedActivity.getIntent();
            if (intent != null) {
                materials = (List<MaterialItem>) intent.getSerializableExtra("material_list");
            }
        } else {
            // After recreation, the saved extra is the whole list, unselected rows included. No
            // merge source is set, so mergeItems returns early.
            allMaterials = (List<ChooseMaterialFragment.MaterialItem>) savedInstanceState.getSerializable("material_list");
        }
        if (allMaterials == null) {
	        allMaterials = MaterialItem.loadAllMaterials();
        }
        if (mMaterialAdapter == null) {
            mMaterialAdapter = new MaterialAdapter(this, allMaterials);
        } else {
            mMaterialAdapter.setItems(allMaterials);
        }
        // Replaces each row whose itemid matches a passed item. For example, config ids [3, 7]
        // plus a passed item 7 holding two pictures shows row 7 with those two pictures.
        mMaterialAdapter.mergeItems(materials);
        mMaterialListView.setAdapter(mMaterialAdapter);
	}

	/**
	 * 获取对应的页面名称
	 */
	@Override
	protected String getPageName() {
		return null;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState == null) {
			outState = new Bundle();
		}
		if (mMaterialAdapter != null) {
	        // The whole list is saved, not just the selection, because that is what the restore
	        // branch in onViewCreated reads back.
	        outState.putSerializable("material_list", (Serializable) mMaterialAdapter.getItems());
		}

	}

	/**
	 * Back Key on Activity
	 */
	@Override
	public boolean onBackKeyDown(int keyCode, KeyEvent event) {
		// back
		onBackEvent();
		// Always consumes back, so onBackEvent alone decides whether the page may close.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_CODE_PICTURE) {
			// A position of -1 means the result carried no position extra, and such results are
			// ignored.
			int position = data.getIntExtra("position", -1);
            if (position == -1) {
                return;
            }
            
            ArrayList<String> pictures = data.getStringArrayListExtra("image_list");
            if (mMaterialAdapter != null) {
                // The returned pictures are joined into one comma-separated string that replaces
                // the row's previous imgs rather than extending them.
                mMaterialAdapter.updateItemImgs(position, ConfigHelper.joinWithComma(pictures));
            }
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	final void onBackEvent() {
		// 获取已选择的物料，需要返回给父页面
		ArrayList<MaterialItem> selectedMaterial = (mMaterialAdapter == null) ? null
				: mMaterialAdapter.getSelectedItems();

		// 如果选择了“已有物料”，而对其没有添加任何图片，则提示用户补充图片
		if (selectedMaterial != null && !selectedMaterial.isEmpty()) {
			// A single used item without pictures is enough to show the prompt and stop. The
			// selection is returned only if every used item has at least one picture.
			for (MaterialItem item : selectedMaterial) {
				if (item.used == MaterialItem.HAS_USED
						&& item.hasImages() == false) {
					showDialogIfUsedMaterialHasNoImage();
					return;
				}
			}
			finishActivityWithMaterial(selectedMaterial);
		} else {
			// An empty selection, or a null one when the adapter is missing, is returned without
			// the picture check.
			finishActivityWithMaterial(selectedMaterial);
		}
	}

	final void finishActivityWithMaterial(
			ArrayList<MaterialItem> selectedMaterial) {
		Activity attachedActivity = getActivity();
		if (attachedActivity != null) {
			Intent intent = new Intent();
			// The selection goes back under the same key that onViewCreated reads from its intent.
			intent.putExtra("material_list",
					(Serializable) selectedMaterial);
			attachedActivity.setResult(Activity.RESULT_OK, intent);

			finishAttachedActivity();
		}
	}

	private void showDialogIfUsedMaterialHasNoImage() {
		CustomDialog.TipDialog builder = new CustomDialog.TipDialog(
				getActivity());

		// The dialog is not cancelable, so the user must answer with one of its two buttons, whose
		// listeners receive this fragment and the dialog.
		builder.setCancelable(false);

		builder.setMessage(getString(R.string.choose_material_dialog_missing_picture));
		builder.setOkButton(getString(R.string.text_confirm),
				new ChooseMaterialConfirmListener(
						this, builder));
		builder.setCancelButton(getString(R.string.general_cancel),
				new ChooseMaterialCancelListener(
						this, builder));

		builder.show();

	}
	
	/**
	 * Opens the picture page for one row. The position travels with the request and comes back in
	 * the result, so onActivityResult knows which row to update. picUrls is split on commas into
	 * the image_list extra whenever the split returns a list.
	 */
	public static void startPictureActivity(BUFragment frag, int position, String title, String picUrls) {
        if (frag != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://visittakephoto"));
            intent.putExtra("title", title);
            intent.putExtra("position", position);
            intent.putExtra("editable", true);
            ArrayList<String> picArray = ConfigHelper.splitToList(picUrls);
            if (picArray != null) {
                intent.putStringArrayListExtra("image_list", picArray);
            }
            frag.startActivityForResult(intent, REQUEST_CODE_PICTURE);
        }
	}
	
	/**
	 * Flattens each item's imgs, through splitToListFiltered, into one list. Null or empty input
	 * returns an empty list, never null.
	 */
	public static List<String> getImageFilePathList(List<MaterialItem> materials) {
        List<String> filepathList = null;
        if (materials == null || materials.isEmpty()) {
            filepathList = new ArrayList<String>();
         } else {
            filepathList = new ArrayList<String>();
            int len = materials.size();
            for (int i = 0; i < len; i++) {
            	List<String> itemImage = ConfigHelper.splitToListFiltered(materials.get(i).imgs);
            	if (itemImage != null && !itemImage.isEmpty()) {
            		filepathList.addAll(itemImage);
            	}
            }
        }
        return filepathList;
	}
	
	/**
	 * Rewrites the passed items' imgs with uploaded URLs. Each picture path from the items and
	 * from myPic is keyed by its file name, and each PicItem whose key matches adds its picUrl to
	 * the owning item or to the myPic builder. For example, item imgs "/a/x.jpg" plus a PicItem
	 * with key "x.jpg" and URL u leaves that item's imgs as u. The list copy is shallow, so the
	 * caller's MaterialItem objects change.
	 */
	public static Map<String, String> mapImageUrl(List<MaterialItem> materials, String myPic, List<PicItem> picItems) {
	    Map<String, String> uploadJsonMap = null;
	    if (picItems == null) {
            uploadJsonMap = new HashMap<String, String>();
        } else {
            // 从filepath映射到对象
            Map<String, Object> filepathMap = new HashMap<String, Object>();
            // 存放上传的所有json化的对象
            List<MaterialItem> uploadItems = null;
            if (materials == null || materials.isEmpty()) {
            } else {
                uploadItems = new ArrayList<MaterialItem>(materials);
                for (MaterialItem item : uploadItems) {
                    List<String> itemImage = ConfigHelper.splitToList(item.imgs);
                    if (itemImage != null) {
                        for (String img : itemImage) {
                            // Clearing imgs before matching drops the local paths, so only matched
                            // URLs end up in imgs. An item whose pictures match no PicItem leaves
                            // with imgs null.
                            item.imgs = null;
                            filepathMap.put(getFileName(img), item);
                        }
                    }
                }
            }
            StringBuilder sb = null;
            if (!TextUtils.isEmpty(myPic)) {
                List<String> imgList = ConfigHelper.splitToList(myPic);
                if (imgList != null) {
                    sb = new StringBuilder();
                    for (String img : imgList) {
                        // All myPic files share one builder that collects comma-terminated URLs. A
                        // file name that also appears in an item is claimed by myPic, since it is
                        // put later.
                        filepathMap.put(getFileName(img), sb);
                    }
                }
            }
            PicItem picItem;
            for (int i = 0; i < picItems.size(); i++) {
                picItem = picItems.get(i);
                if (filepathMap.containsKey(picItem.key)) {
                    Object obj = filepathMap.get(picItem.key);
                    if (obj instanceof StringBuilder) {
                        ((StringBuilder) obj).append(picItem.picUrl).append(",");
                    } else if (obj instanceof MaterialItem) {
                        MaterialItem item = (MaterialItem) obj;
                        if (item.imgs == null) {
                            item.imgs = picItem.picUrl;
                        } else {
                            item.imgs += "," + picItem.picUrl;
                        }
                    }
                    filepathMap.put(picItem.key, obj);
                }
            }
            
            // uploadJsonMap -> {"markimgs":"url1","material":"json1"}
            uploadJsonMap = new HashMap<String, String>();
            if (sb != null) {
                // Drops the trailing comma, so "u1,u2," becomes "u1,u2". With no matches the
                // builder stays empty and markimgs is an empty string.
                if (sb.length() > 1) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                sb.trimToSize();
                uploadJsonMap.put("markimgs", sb.toString());
            }
            if (uploadItems != null) {
                // Every passed item is serialized, including items left without pictures.
                uploadJsonMap.put("material", JsonUtils.toJson(uploadItems));
            }
        }
        return uploadJsonMap;
	}
	
	/**
	 * Does the same mapping as mapImageUrl, except that each item keeps the entries
	 * delLocalMaterialImgs does not remove and matched URLs are appended after them. For example,
	 * kept "u0" plus matched u1 gives "u0,u1".
	 */
	public static Map<String, String> mapImageUrl2(List<MaterialItem> materials, String myPic, List<PicItem> picItems) throws Exception {
        Map<String, String> uploadJsonMap = null;
        if (picItems == null) {
            uploadJsonMap = new HashMap<String, String>();
        } else {
            // 从filepath映射到对象
            Map<String, Object> filepathMap = new HashMap<String, Object>();
            // 存放上传的所有json化的对象
            List<MaterialItem> uploadItems = null;
            if (materials == null || materials.isEmpty()) {
            } else {
                uploadItems = new ArrayList<MaterialItem>(materials);
                for (MaterialItem item : uploadItems) {
                    List<String> itemImage = ConfigHelper.splitToList(item.imgs);
                    // The picture list is read before filtering, so every original path, kept or
                    // removed, still maps to this item by file name.
                    delLocalMaterialImgs(item);
                    if (itemImage != null) {
                        for (String img : itemImage) {
                            filepathMap.put(getFileName(img), item);
                        }
                    }
                }
            }
            StringBuilder sb = null;
            if (!TextUtils.isEmpty(myPic)) {
                List<String> imgList = ConfigHelper.splitToList(myPic);
                if (imgList != null) {
                    sb = new StringBuilder();
                    for (String img : imgList) {
                        filepathMap.put(getFileName(img), sb);
                    }
                }
            }
            PicItem picItem;
            for (int i = 0; i < picItems.size(); i++) {
                picItem = picItems.get(i);
                if (filepathMap.containsKey(picItem.key)) {
                    Object obj = filepathMap.get(picItem.key);
                    if (obj instanceof StringBuilder) {
                        ((StringBuilder) obj).append(picItem.picUrl).append(",");
                    } else if (obj instanceof MaterialItem) {
                        MaterialItem item = (MaterialItem) obj;
                        if (item.imgs == null) {
                            item.imgs = picItem.picUrl;
                        } else {
                            item.imgs += "," + picItem.picUrl;
                        }
                    }
                    filepathMap.put(picItem.key, obj);
                }
            }
            
            // uploadJsonMap -> {"markimgs":"url1","material":"json1"}
            uploadJsonMap = new HashMap<String, String>();
            if (sb != null) {
                if (sb.length() > 1) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                sb.trimToSize();
                uploadJsonMap.put("markimgs", sb.toString());
            }
            if (uploadItems != null) {
                 uploadJsonMap.put("material", JsonUtils.toJson(uploadItems));
            }
        }
        return uploadJsonMap;
    }
	
	
	/**
	 * 去除本地图片地址
	 * @param item
	 */
	private static void delLocalMaterialImgs(MaterialItem item) throws Exception {
	    if (item != null) {
	        // Works on a split copy, then rebuilds imgs as a comma-joined string of the entries
	        // that remain. If none remain, imgs ends up null.
	        List<String> imgs = ConfigHelper.splitToList(item.imgs);
	        if (imgs == null || imgs.isEmpty()) {
	            return;
	        }
            for (Iterator<String> iterator = imgs.iterator(); iterator != null && iterator
                    .hasNext();) {
                String img = iterator.next();
                if (ImageUtils.getUrlType(img) == 0) {
                    iterator.remove();
                }
            }
	        item.imgs = null;
	        for (String string : imgs) {
	            if (item.imgs != null) {
	                item.imgs += "," + string;
	            } else {
	                item.imgs = string;
	            }
            }
	    }
	}
	
	public static String getFileName(String filepath) {
	    if (TextUtils.isEmpty(filepath)) {
	        return null;
	    } else {
	        // lastIndexOf gives -1 when there is no separator, so the whole string is returned.
	        // "/sdcard/p/x.jpg" yields "x.jpg"; empty or null input returns null.
	        int index = filepath.lastIndexOf(File.separatorChar);
	        return filepath.substring(index + 1);
	    }
	}

	// ---------------- A Bean and a Adapter
	/**
	 * 物料：是否已使用、是否存在，以及对应的图片集合（逗号分隔）
	 */
	public static class MaterialItem implements KeepAttr, Serializable {
		private static final long serialVersionUID = 8828574283336340624L;

		/**
		 * HAS_USED is compared with used and EXIST with isexist. Any other value, including the
		 * default 0, means the flag is unset.
		 */
		public static final int HAS_USED = 1;
        public static final int EXIST = 1;

		// 物料 id
		public long itemid;
		// 物料名称
		public String itemName;
		// 是否已使用
		public int used = 0;
		// 是否存在
		public int isexist = 0;
		// 图片集合
		// 1, 本地路径，
		// 2，服务端路径
		public String imgs = null;

		public MaterialItem() {
		}

		MaterialItem(long id) {
			itemid = id;
		}

		public boolean hasImages() {
			return !TextUtils.isEmpty(imgs);
		}
		
		/**
		 * Builds one item per id from ConfigHelper.getDemandOptionIds, in that order, with both
		 * flags at 0 and no pictures.
		 */
		public static List<MaterialItem> loadAllMaterials() {
		    
		    List<Long> allMaterialId =ConfigHelper.getDemandOptionIds();
		    List<MaterialItem> accessableItems = null;
		    int len = allMaterialId.size();
			accessableItems = new ArrayList<ChooseMaterialFragment.MaterialItem>(len);
		    for (int i = 0; i < len; i++) {
		        accessableItems.add(new MaterialItem(allMaterialId.get(i)));
            }
		    return accessableItems;
		}
	}

	/**
	 * Binds the material list to rows. A weak reference to the fragment lets getView return the
	 * passed view unchanged once the fragment is gone.
	 */
	static class MaterialAdapter extends BaseAdapter {
		WeakReference<BUFragment> fragmentRef;

		private List<MaterialItem> items;

		private LayoutInflater inflater;

		private Map<Long, String> projectNames;
		
		/**
		 * Starts at 5 and is raised by getNameEms to the length of the longest project name.
		 */
		private int minEms = 5;


		public MaterialAdapter(BUFragment fragment, List<MaterialItem> items) {
			inflater = LayoutInflater.from(fragment.getActivity());
			fragmentRef = new WeakReference<BUFragment>(fragment);
			this.items = items;
			projectNames = ConfigHelper.getDemandOptionMap();
		}
		
		/**
		 * Scans the names only while minEms is still 5. For example, names of length 3, 8 and 11
		 * set it to 11, and later calls return 11 without scanning. If no name is longer than 5
		 * characters, each call scans again and returns 5, so the result is never 0.
		 */
		public int getNameEms(){
			if(minEms == 5 && projectNames != null){
				for(String s : projectNames.values()){
					if(!TextUtils.isEmpty(s) && s.length() > minEms){
						minEms = s.length();
					}
				}
			}
			return minEms;
		}

		public List<MaterialItem> getItems() {
			return items;
		}
		
		public void setItems(List<MaterialItem> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		public void updateItemImgs(int position, String pictures) {
			// Out-of-range positions, including -1, are ignored.
			if (items != null && position >= 0 && position < items.size()) {
				MaterialItem item = items.get(position);
				item.imgs = pictures;
				items.set(position, item);
				notifyDataSetChanged();
			}
		}

		/**
		 * A row counts as selected if it is marked present, marked used or has pictures. The list
		 * is empty, not null, when no row qualifies.
		 */
		public ArrayList<MaterialItem> getSelectedItems() {
			if (items == null) {
				return null;
			}
			int len = items.size();
			ArrayList<MaterialItem> selections = new ArrayList<MaterialItem>();
			MaterialItem item;
			for (int i = 0; i < len; i++) {
				item = items.get(i);
				// Avoid empty object
				if (item.isexist == MaterialItem.EXIST
						|| item.used == MaterialItem.HAS_USED
						|| item.hasImages()) {
					selections.add(item);
				}
			}
			return selections;
		}

		/**
		 * Resets used to 0 on rows marked used but without pictures, so those rows no longer
		 * trigger the onBackEvent prompt.
		 */
		public void clearUnusedFlags() {
			int count = getCount();
			if (count > 0) {
				MaterialItem item;
				for (int i = 0; i < count; i++) {
					item = items.get(i);
					if (item.used == MaterialItem.HAS_USED
							&& !item.hasImages()) {
						item.used = 0;
						items.set(i, item);
					}
				}
			}
		}

		/**
		 * Keys the passed items by itemid, with the last one winning on duplicates, and swaps each
		 * matching row for the passed object. Passed items whose id is not in the list are
		 * dropped.
		 */
		public void mergeItems(List<MaterialItem> itemWithImgs) {
			if (items == null || items.isEmpty() == true
					|| itemWithImgs == null || itemWithImgs.isEmpty() == true) {
				return;
			}
			// 对于已经上传的图片，就要在编辑时可以选中，而且要带上图片
			Map<Long, MaterialItem> temp = new HashMap<Long, ChooseMaterialFragment.MaterialItem>();
			for (MaterialItem item : itemWithImgs) {
				temp.put(item.itemid, item);
			}
			Long itemid;
			MaterialItem item;
			for (int i = 0, len = items.size(); i < len; i++) {
				itemid = items.get(i).itemid;
				// 获取包含图片的对象
				item = temp.get(itemid);
				if (item != null) {
					items.set(i, item);
				}
			}
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		public MaterialItem getItemAt(int position) {
			return (items != null && position >= 0 && position < items.size()) ? items
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BUFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return convertView;
			}
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.choose_material_item,
						null);
				holder = new ViewHolder();
				holder.projectName = (TextView) convertView
						.findViewById(R.id.choose_material_projectName);
				if(this.getNameEms() != 0){
					holder.projectName.setMinEms(this.getNameEms());
				}
				holder.usedCheckBox = (CompoundButton) convertView
						.findViewById(R.id.choose_material_hasUsed);
				holder.existCheckBox = (CompoundButton) convertView
						.findViewById(R.id.choose_material_hasMaterial);
				holder.pictureAddView = convertView
						.findViewById(R.id.choose_material_picture_add);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MaterialItem item = getItemAt(position);

			// A row whose id has no configured name shows an empty label.
			String name = projectNames.get(item.itemid);
			holder.projectName.setText(name == null ? "" : name);

			// 是否使用了
			holder.usedCheckBox
					.setOnCheckedChangeListener(new MaterialUsedCheckListener(
							this, item));
			// The new listener is attached before setChecked, so a recycled row's old listener
			// never sees this item's state. The new listener is called only if the checked state
			// actually changes.
			holder.usedCheckBox.setChecked(item.used == MaterialItem.HAS_USED);

			// 是否存在
			holder.existCheckBox
					.setOnCheckedChangeListener(new MaterialExistCheckListener(
							this, item));
			holder.existCheckBox.setChecked(item.isexist == MaterialItem.EXIST);

			// The picture button is enabled only for used rows. Its listener gets the position and
			// name for this row.
			if (item.used == MaterialItem.HAS_USED) {
				holder.pictureAddView.setEnabled(true);
				holder.pictureAddView
						.setOnClickListener(new MaterialImageClickListener(
								this, position, name, item));
			} else {
				holder.pictureAddView.setEnabled(false);
			}
			return convertView;
		}

		private static class ViewHolder {
			TextView projectName;

			CompoundButton usedCheckBox;

			CompoundButton existCheckBox;

			View pictureAddView;
		}
	}
}
