/*
 * Renders a titled grid of rounded, selectable text cells inside a vertical layout inflated from
 * card_grid_view, in one of two data modes. A caller loads either a flat list of nested id/text
 * pairs or a list of ChoiceNode trees. The load method sets the tips container's visibility
 * through setLevelMode and installs a matching ChoiceAdapter subclass on the GridView. Each
 * adapter builds or reuses a cell in getView and hands it to its bindView, which attaches a click
 * listener holding the adapter and the item. setDataSetObserver and notifyDataSetChanged need a
 * load call first, since the adapter starts null.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.detail.CategoryNode;
import com.baidu.nuomi.sale.view.CustomDialog.IdTextPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CardGridView extends LinearLayout {

	public static final int CHOICE_MODE_SINGLE = 1;// 单选模式

	public static final int CHOICE_MODE_MULTIPLE = 2;// 复选模式

	/**
	 * Only setChoiceMode writes this field, and that method applies the mode to the GridView on
	 * Honeycomb and later; the adapters get their own copy of the mode through their constructor.
	 */
	private int choiceMode = CHOICE_MODE_SINGLE;// 选择模式：默认为单选

	public static final int LEVEL_MODE_ONE = 3;// 一级层次结构的列表模式

	public static final int LEVEL_MODE_TWO = 4; // 二级层次结构的列表模式

	/**
	 * Records which load method ran last: LEVEL_MODE_TWO shows the tips container and
	 * LEVEL_MODE_ONE hides it.
	 */
	private int levelMode = LEVEL_MODE_ONE;// 列表模式：默认为一级层次结构的列表模式

	private TextView groupTitleTV; // 组标题

	private GridView groupGridView; // 网格列表

	private LinearLayout tipsContainer; // 提示信息容器

	private ChoiceAdapter adapter;

	public CardGridView(Context context) {
		this(context, null);
	}

	public CardGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// Inflates with this view as the root, so the three findViewById calls below must name ids
		// present in card_grid_view, or the fields are left null.
		inflate(context, R.layout.card_grid_view, this);
		groupTitleTV = (TextView) findViewById(R.id.group_title_tv);
		tipsContainer = (LinearLayout) findViewById(R.id.selected_detail_layout);
		groupGridView = (GridView) findViewById(R.id.group_grid_view);
	}

	/**
	 * 设置选择模式
	 * 
	 * @param choiceMode
	 */
	private void setChoiceMode(int choiceMode) {
		this.choiceMode = choiceMode;

		// Both valid modes do the same thing, and GridView.setChoiceMode is called only on API 11
		// and up, so older devices keep just the stored field. The field is assigned before the
		// check, so an unknown value throws but still leaves choiceMode changed.
		switch (choiceMode) {
		case CHOICE_MODE_SINGLE:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				groupGridView.setChoiceMode(choiceMode);
			break;
		case CHOICE_MODE_MULTIPLE:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				groupGridView.setChoiceMode(choiceMode);
			break;
		default:
			throw new IllegalArgumentException("choice mode error.");
		}
	}

	/**
	 * 设置层次结构的列表模式
	 * 
	 * @param levelMode
	 */
	private void setLevelMode(int levelMode) {
		this.levelMode = levelMode;

		// As with the choice mode, an unknown value throws after levelMode has already been
		// overwritten.
		switch (levelMode) {
		case LEVEL_MODE_ONE:
			tipsContainer.setVisibility(GONE);
			break;
		case LEVEL_MODE_TWO:
			tipsContainer.setVisibility(VISIBLE);
			break;
		default:
			throw new IllegalArgumentException("level mode error.");
		}
	}

	/**
	 * 设置分列数量
	 * 
	 * @param pColumnCount
	 */
	public void setNumColumns(int pColumnCount) {
		groupGridView.setNumColumns(pColumnCount);
	}

	/**
	 * 设置标题
	 * 
	 * @param pTitle
	 */
	public void setTitle(String pTitle) {
		// A null or empty title hides the TextView and clears its text; for example, setTitle("")
		// gives GONE and "".
		groupTitleTV.setVisibility(TextUtils.isEmpty(pTitle) ? GONE : VISIBLE);
		groupTitleTV.setText(TextUtils.isEmpty(pTitle) ? "" : pTitle);
	}

	/**
	 * 
	 * 注册一个数据集刷分观察器
	 * 
	 * @param observer
	 */
	public void setDataSetObserver(DataSetObserver observer) {
		// The observer is attached to the current adapter only, so it must be registered after a
		// load call and again after each later load, because every load replaces the adapter.
		if (null == adapter)
			throw new IllegalArgumentException("The adapter is null.");
		adapter.registerDataSetObserver(observer);
	}

	/**
	 * 
	 * 加载单层次的列表选项的数据集
	 * 
	 * @param choiceMode
	 *            选择模式：单选或复选
	 * @param options
	 *            选项数据集
	 */
	public void loadSingleLevelChoicesDataSet(
		int choiceMode,
		List<IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>>> options) {
		setLevelMode(LEVEL_MODE_ONE);
		// A new adapter is built on each call, so observers on the previous adapter are not
		// carried over.
		adapter = new SingleLevelAdapter(getContext(), choiceMode, options);
		groupGridView.setAdapter(adapter);
	}

	/**
	 * 
	 * 加载两层次的列表选项的数据集
	 * 
	 * @param choiceMode
	 *            选择模式：单选或复选
	 * @param options
	 *            选项数据集
	 */
	public void loadTwoLevelChoicesDataSet(int choiceMode,
			List<ChoiceNode> options) {
		setLevelMode(LEVEL_MODE_TWO);
		adapter = new TwoLevelAdapter(getContext(), choiceMode, options);
		groupGridView.setAdapter(adapter);
	}

	/**
	 * 获取提示信息的容器
	 * 
	 * @return
	 */
	public LinearLayout getTipsContainer() {
		return tipsContainer;
	}

	/**
	 * Throws NullPointerException if no data set was loaded yet; otherwise the GridView rebinds
	 * its visible cells through bindView.
	 */
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each item's key pairs an Integer id with the display text, and its value holds two flags:
	 * the key flag is used as enabled and the value flag as selected.
	 */
	static class SingleLevelAdapter
			extends
			ChoiceAdapter<IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>>> {

		public SingleLevelAdapter(
				Context context,
				int choiceMode,
				List<IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>>> items) {
			super(context, choiceMode, items);
		}

		@Override
		void bindView(ViewHolder holder, final int position) {
			final IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>> item = getItem(position);
			IdTextPair<Integer, String> kValue = item.key;
			IdTextPair<Boolean, Boolean> vValue = item.value;
			holder.textView.setText(kValue.value);
			holder.textView.setEnabledByBadWay(vValue.key);
			// A disabled item always shows as unselected, whatever its stored flag; for example,
			// value (false, true) renders disabled and not selected.
			if (vValue.key) {
				holder.textView.setSelectedByBadWay(vValue.value);
			} else {
				holder.textView.setSelectedByBadWay(false);
			}
			Log.i(getClass().getSimpleName(), String.format(
					"item >> %s , selected: %s", item.key, item.value));
			// A fresh listener is set on every bind, so a recycled cell never keeps the click
			// target of the item it showed before.
			holder.textView.setOnClickListener(new CardItemClickListener(this,
					item));
		}
	}

	/**
	 * Binds one ChoiceNode per cell and shows only its text and checked state; this adapter does
	 * not list the node's children.
	 */
	static class TwoLevelAdapter extends ChoiceAdapter<ChoiceNode> {

		public TwoLevelAdapter(Context context, int choiceMode,
				List<ChoiceNode> items) {
			super(context, choiceMode, items);
		}

		@Override
		void bindView(ViewHolder holder, final int position) {
			final ChoiceNode item = getItem(position);
			holder.textView.setText(item.getText());
			holder.textView.setSelectedByBadWay(item.isChecked());
			holder.textView.setOnClickListener(new TwoLevelCardItemClickListener(this,
					item));
		}

	}

	/**
	 * Shared base that holds the item list, the resolved colors and the cell height, and recycles
	 * cells through a ViewHolder kept in the view tag; subclasses supply only bindView.
	 */
	private abstract static class ChoiceAdapter<T> extends BaseAdapter {

		protected Context context; // 上下文环境

		protected int choiceMode; // 选择模式

		protected List<T> items;

		protected int whiteColor; // 白色

		protected int grayColor; // 灰色

		protected int themeColor; // 主题色

		protected int itemHeight; // 网格子项高度

		public ChoiceAdapter(Context context, int choiceMode, List<T> items) {
			this.context = context;
			this.choiceMode = choiceMode;
			this.items = items;
			// Colors and the cell height are read once per adapter, so getView does not query
			// Resources for each cell.
			Resources r = context.getResources();
			whiteColor = r.getColor(R.color.white);
			grayColor = r.getColor(R.color.gray_light);
			themeColor = r.getColor(R.color.colorTheme);
			itemHeight = r.getDimensionPixelSize(R.dimen.big_padding_25_length);
		}

		@Override
		public int getCount() {
			// items must be non-null; an empty list gives an empty grid.
			return items.size();
		}

		@Override
		public T getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids shift when items are inserted or removed.
			return position;
		}

		abstract void bindView(ViewHolder holder, int position);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell is styled once here. A recycled convertView already carries its styling
			// and its holder in the tag, so only bindView runs on it.
			if (null == convertView) {
				holder = new ViewHolder();
				RoundedRectangleTextView v = new RoundedRectangleTextView(
						context);
				convertView = v;
				v.setHeight(itemHeight);
				// The size is in scaled pixels, the default unit of TextView.setTextSize.
				v.setTextSize(12);
				v.setGravity(Gravity.CENTER);
				holder.textView = v;
				// The chained setters configure the drawables and text colors, and update() comes
				// last to apply them.
				v.normalDrawable(grayColor, whiteColor)
						.pressedDrawable(themeColor, themeColor)
						.selectedDrawable(themeColor, themeColor)
						.textColor(grayColor, whiteColor, whiteColor).update();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bindView(holder, position);
			return convertView;
		}
	}

	/**
	 * Tree node for the two-level mode. It keeps a checked flag and links both down to its
	 * children and up to its parent, so a check can spread in either direction.
	 */
	public static class ChoiceNode {
		private String id;

		private String text;

		private boolean checked;

		private List<ChoiceNode> children;

		private ChoiceNode parent;

		private ChoiceNode() {
		}

		/**
		 * Copies id and text and recursively converts every child; children is always a list, and
		 * it is empty for a leaf or when childNodes is null. After each add, every child so far
		 * gets this node as parent, so all children end up linked and the root's parent stays
		 * null.
		 */
		public static ChoiceNode fromNode(CategoryNode node) {
			ChoiceNode choiceNode = new ChoiceNode();
			choiceNode.id = node.id;
			choiceNode.text = node.text;
			choiceNode.children = new ArrayList<ChoiceNode>();
			if (node.childNodes != null && node.childNodes.length > 0) {
				for (CategoryNode child : node.childNodes) {
					choiceNode.children.add(fromNode(child));
					Iterator<ChoiceNode> iterator = choiceNode.children.iterator();
					while (iterator.hasNext()) {
						iterator.next().parent = choiceNode;
					}
				}
			}
			return choiceNode;
		}

		public String getText() {
			return text;
		}

		public String getId() {
			return id;
		}

		public boolean isChecked() {
			return checked;
		}

		/**
		 * With needRecursionParent true, the change propagates upward through updateParentChecked.
		 */
		public void setChecked(boolean checked, boolean needRecursionParent) {
			this.checked = checked;
			if (needRecursionParent)
				updateParentChecked();
		}

		/**
		 * Pushes the value down to all descendants, depth first, without touching any parent,
		 * since each child is set with needRecursionParent false.
		 */
		public void setChildrenChecked(boolean checked) {
			if (children == null || children.isEmpty())
				return;
			for (ChoiceNode child : children) {
				child.setChecked(checked, false);
				child.setChildrenChecked(checked);
			}
		}

		/**
		 * Makes the parent checked exactly when at least one of its children is checked. The
		 * parent is first cleared, which also recomputes the grandparent, and is set again if a
		 * checked child is found. Example: with child A checked and B unchecked, unchecking A
		 * clears the parent, no checked child is found, and it stays unchecked up the chain.
		 */
		private void updateParentChecked() {
			if (parent == null)
				return;
			parent.setChecked(false, true);

			for (ChoiceNode child : parent.getChildren()) {
				if (child.isChecked()) {
					parent.setChecked(true, true);
					break;
				}
			}
		}

		public List<ChoiceNode> getChildren() {
			return children;
		}
	}

	/**
	 * Kept in each cell's tag so a recycled cell needs no new lookup.
	 */
	private static class ViewHolder {
		RoundedRectangleTextView textView;
	}
}
