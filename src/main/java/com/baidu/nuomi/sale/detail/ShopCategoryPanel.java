/*
 * Drives the three choice grids of a shop form: a two-level category grid built from the given
 * CategoryNode array, and single-choice grids for chain and merchant level filled from
 * string-array resources. Category picks live in selectedCategories as ChoiceNode trees; changes
 * there rebuild the tip views through CategoryObserver, while ChainObserver rewrites the
 * merchant-level flags on every chain change. Callers restore state with restoreSelection,
 * selectChain and selectMerchantLevel, and read it back with getSelectedCategoryTree, getChain,
 * getMerchantLevel and buildCategoryParams.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.StringUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.FirmInfo.CategoryTree;
import com.baidu.nuomi.sale.view.CardGridView;
import com.baidu.nuomi.sale.view.CardGridView.ChoiceNode;
import com.baidu.nuomi.sale.view.CustomDialog.IdTextPair;
import com.baidu.nuomi.sale.view.DrawableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家类目组
 */
public class ShopCategoryPanel {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 视图根节点
     */
    private View rootView;
    /**
     * 资源
     */
    private Resources resources;

    /**
     * 类目
     */
    private CardGridView categoryGridView;
    /**
     * 类目选项
     */
    private List<ChoiceNode> selectedCategories = new ArrayList<ChoiceNode>();
    /**
     * 所有经营类型
     */
    private CategoryNode[] categories;

    /**
     * 所属连锁
     */
    private CardGridView chainGridView;
    /**
     * 连锁选项
     */
    List<IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>>> chainChoices = new ArrayList<IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>>>();

    /**
     * 商家等级
     */
    CardGridView merchantLevelGridView;
    /**
     * 商家等级选项
     */
    List<IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>>> merchantLevelChoices = new ArrayList<IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>>>();

    /**
     * categories must be non-null, because initCategories iterates it directly.
     */
    public ShopCategoryPanel(Context context, View rootView,
            CategoryNode[] categories) {
        this.context = context;
        this.rootView = rootView;
        resources = context.getResources();

        this.categories = categories;

        // Order matters: both following steps use the grids looked up here, and initObservers
        // expects the choices already loaded.
        initViews();
        initChainAndMerchantLevels();
        initObservers();
    }

    private void initViews() {
        categoryGridView = (CardGridView) rootView
                .findViewById(R.id.category_card_grid_view);
        chainGridView = (CardGridView) rootView
                .findViewById(R.id.chain_card_grid_view);
        merchantLevelGridView = (CardGridView) rootView
                .findViewById(R.id.merchant_level_grid_view);
    }

    /**
     * Joins the texts of checked nodes with commas, without recursing; for example, checking x and
     * z out of x, y, z gives "x,z".
     */
    private String joinNames(List<ChoiceNode> nodes) {
        List<String> selection = new ArrayList<String>();
        for (ChoiceNode node : nodes) {
            if (node.isChecked()) {
                selection.add(node.getText());
            }
        }
        return StringUtils.join(selection, ",");
    }

    /**
     * 类目选择结果特殊的拼装方式
     */
    private String joinNamesWithChildren(List<ChoiceNode> categories) {
        // Each checked node contributes its text, followed by its checked children in parentheses
        // when their joined text is not blank; entries are joined with "、". For example, checked A
        // with checked children x and y, plus checked childless B, give "A(x,y)、B".
        List<String> selection = new ArrayList<String>();

        for (ChoiceNode category : categories) {
            if (category.isChecked()) {
                String text = category.getText();
                List<ChoiceNode> sub = category.getChildren();
                if (sub != null && !sub.isEmpty()
                        && !StringUtils.isBlank(joinNames(sub))) {
                    text += "(" + joinNames(sub) + ")";
                }
                selection.add(text);
            }
        }
        return StringUtils.join(selection, "、");
    }

    /**
     * 初始化连锁和品质定制选择控件。
     */
    private void initChainAndMerchantLevels() {
        // Each single-level choice gets its array index as id and starts with flags (true, false),
        // which findSelectedValue does not count as selected.
        initCategories();

        // 连锁控件初始化.
        String[] chains = resources.getStringArray(R.array.business_type_list);
        for (int i = 0; i < chains.length; i++) {
            IdTextPair<Integer, String> chain = new IdTextPair<Integer, String>(
                    i, chains[i]);
            IdTextPair<Boolean, Boolean> checkableChain = new IdTextPair<Boolean, Boolean>(
                    true, false);

            IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>> choice = new IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>>(
                    chain, checkableChain);
            chainChoices.add(choice);
        }

        chainGridView.setTitle(resources.getString(R.string.label_chain));
        chainGridView.loadSingleLevelChoicesDataSet(1, chainChoices);

        // 商家等级控件初始化.
        String[] merchantLevels = resources
                .getStringArray(R.array.custom_level_list);
        for (int i = 0; i < merchantLevels.length; i++) {
            IdTextPair<Integer, String> merchantLevel = new IdTextPair<Integer, String>(
                    i, merchantLevels[i]);
            IdTextPair<Boolean, Boolean> checkableMerchantLevel = new IdTextPair<Boolean, Boolean>(
                    true, false);

            IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>> choice = new IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>>(
                    merchantLevel, checkableMerchantLevel);
            merchantLevelChoices.add(choice);
        }

        merchantLevelGridView.setTitle(resources
                .getString(R.string.label_merchant_level));
        merchantLevelGridView.loadSingleLevelChoicesDataSet(1,
                merchantLevelChoices);
    }

    /**
     * 初始化类目.
     */
    private void initCategories() {
        // Cleared first so a repeated call rebuilds the list instead of appending; one ChoiceNode
        // is made per CategoryNode, in array order.
        selectedCategories.clear();
        for (CategoryNode category : categories) {
            selectedCategories.add(ChoiceNode.fromNode(category));
        }

        categoryGridView.setTitle(resources.getString(R.string.label_category));
        categoryGridView.loadTwoLevelChoicesDataSet(2, selectedCategories);
    }

    private void initObservers() {
        // Tips are built once directly, since no observer is attached to the category grid yet.
        refreshTips();

        categoryGridView.setDataSetObserver(new CategoryObserver(this));

        // Attached only after the level grid is loaded, because ChainObserver rewrites
        // merchantLevelChoices and notifies merchantLevelGridView.
        chainGridView.setDataSetObserver(new ChainObserver(this));
        chainGridView.notifyDataSetChanged();
    }

    /**
     * 刷新类目子类目选择情况
     */
    final void refreshTips() {
        // One (title, detail) pair per checked top-level category: the title is its text, the
        // detail is joinNamesWithChildren over its children, so second-level picks show their
        // checked children in parentheses.
        List<IdTextPair<String, String>> items = new ArrayList<IdTextPair<String, String>>();

        for (ChoiceNode category : selectedCategories) {
            if (category.isChecked()) {
                items.add(new IdTextPair<String, String>(category.getText(),
                        joinNamesWithChildren(category.getChildren())));
            }
        }

        // The container is emptied on each call so tips never pile up; with no checked category it
        // is hidden rather than left empty.
        categoryGridView.getTipsContainer().removeAllViews();
        if (items.isEmpty()) {
            categoryGridView.getTipsContainer().setVisibility(View.GONE);
        } else {
            categoryGridView.getTipsContainer().setVisibility(View.VISIBLE);
            for (int i = 0; i < items.size(); i++) {
                IdTextPair<String, String> item = items.get(i);

                View view = View.inflate(context,
                        R.layout.create_or_edit_category_tips_layout, null);
                TextView titleTV = (TextView) view
                        .findViewById(R.id.selected_item_title_tv);
                TextView detailTV = (TextView) view
                        .findViewById(R.id.selected_item_detail_tv);
                titleTV.setText(item.key);
                detailTV.setText(item.value);

                DrawableUtils.setBackgroundCompat(view,
                        createTipBackground());

                LinearLayout.LayoutParams lp = createTipLayoutParams();
                // The first tip sits flush at the top; later tips are spaced 3dp apart.
                if (i == 0) {
                    lp.topMargin = 0;
                } else {
                    lp.topMargin = resources
                            .getDimensionPixelOffset(R.dimen.dimen_3dp);
                }

                categoryGridView.getTipsContainer().addView(view, lp);
            }
        }
    }

    private GradientDrawable createTipBackground() {
        return DrawableUtils.createRoundedDrawable(resources
                .getColor(R.color.colorTheme), resources
                .getDimensionPixelSize(R.dimen.dimen_3dp));
    }

    private LinearLayout.LayoutParams createTipLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 根据类目树恢复选中状态
     */
    public void restoreSelection(CategoryTree[] nodes) {
        // A null tree leaves the current selection as it is; the grid is notified once, after the
        // whole tree is applied.
        if (nodes != null) {
            restoreSelectionInto(nodes, selectedCategories);
            categoryGridView.notifyDataSetChanged();
        }
    }

    private void restoreSelectionInto(CategoryTree[] nodes,
            List<ChoiceNode> choices) {
        // Recursion stops at a null or empty tree level, or where the choice has no children.
        if (nodes == null || nodes.length == 0 || choices == null
                || choices.isEmpty()) {
            return;
        }

        // Each choice's string id is parsed as an integer and compared with the tree ids, skipping
        // null tree entries. The first match checks the choice and recurses into both child lists.
        // Choices without a match keep their current checked state.
        for (ChoiceNode choice : choices) {
            for (CategoryTree category : nodes) {
                if (category != null
                        && category.id == Integer.valueOf(choice.getId()).intValue()) {
                    choice.setChecked(true, false);
                    restoreSelectionInto(category.childNodes,
                            choice.getChildren());
                    break;
                }
            }
        }
    }

    /**
     * 选择指定的商家等级。
     * 
     * @param level
     *            -1表示不进行处理。
     */
    public void selectMerchantLevel(int level) {
        // level is an index into custom_level_list; selectChoice sets its flags without clearing
        // other levels.
        if (level != -1) {
            selectChoice(merchantLevelChoices, merchantLevelGridView, level);
        }
    }

    public int getMerchantLevel() {
        return findSelectedValue(merchantLevelChoices);
    }

    /**
     * 选择指定连锁。
     * 
     * @param chain
     *            -1表示不进行处理。
     */
    public void selectChain(int chain) {
        // Chain values 1 to 3 map to indexes 0 to 2, and any other value except -1 maps to index
        // 2. For example, selectChain(7) picks index 2, which getChain then reports as 3.
        if (chain != -1) {
            int index = chain;
            if (chain < 1 || chain > 3) {
                index = 2;
            } else {
                index--;
            }

            selectChoice(chainChoices, chainGridView, index);
        }
    }

    public int getChain() {
        // Adds one to undo the shift in selectChain, so with no selection this returns 0 rather
        // than -1.
        return findSelectedValue(chainChoices) + 1;
    }

    private void selectChoice(
            List<IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>>> choices,
            CardGridView gridView, int index) {
        // An index at or past the list size is ignored; otherwise that entry gets both flags true,
        // the others are left unchanged, and the grid is redrawn.
        if (choices.size() > index) {
            choices.get(index).value.key = true;
            choices.get(index).value.value = true;
            gridView.notifyDataSetChanged();
        }
    }

    private int findSelectedValue(
            List<IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>>> choices) {
        // Every choice is scanned, so if several have both flags true the last one wins; -1 means
        // none. The value returned is the index assigned at init.
        int selection = -1;

        for (IdTextPair<IdTextPair<Integer, String>, IdTextPair<Boolean, Boolean>> choice : choices) {
            if (choice.value.key && choice.value.value) {
                selection = choice.key.key;
            }
        }

        return selection;
    }

    public CategoryTree[] getSelectedCategoryTree() {
        List<CategoryTree> nodes = new ArrayList<CategoryTree>();

        // Unchecked top-level categories come back null from toTreeNode and are dropped here.
        for (ChoiceNode node : selectedCategories) {
            CategoryTree treeNode = toTreeNode(node);
            if (treeNode != null) {
                nodes.add(treeNode);
            }
        }

        return nodes.toArray(new CategoryTree[nodes.size()]);
    }

    private CategoryTree toTreeNode(ChoiceNode node) {
        CategoryTree treeNode = null;
        if (!node.isChecked()) {
            return treeNode;
        }

        treeNode = new CategoryTree();
        treeNode.id = Integer.valueOf(node.getId());
        treeNode.name = node.getText();

        // Children are converted in order, and an unchecked child leaves a null entry in
        // childNodes instead of being dropped; restoreSelectionInto skips such nulls. A childless
        // node keeps childNodes unset.
        List<CategoryTree> children = new ArrayList<CategoryTree>();
        List<ChoiceNode> subs = node.getChildren();
        if (subs != null && !subs.isEmpty()) {
            for (ChoiceNode sub : subs) {
                children.add(toTreeNode(sub));
            }
            treeNode.childNodes = children
                    .toArray(new CategoryTree[children.size()]);
        }

        return treeNode;
    }

    /**
     * 至少有一个经营类别被选中时，返回true，否则返回false。
     */
    public boolean hasSelection() {
        // When no top-level category is checked, a required-info toast is shown as a side effect.
        for (ChoiceNode choice : selectedCategories) {
            if (choice.isChecked()) {
                return true;
            }
        }

        UiUtils.showToastById(R.string.msg_require_info_empty);

        return false;
    }

    public Map<String, Object> buildCategoryParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        List<String> ids = new ArrayList<String>();
        // Leaf ids from all checked branches are numbered consecutively across categories. For
        // example, checked A with children x (checked) and y (unchecked), plus checked childless
        // B, give categoryList[0].id = x's id and categoryList[1].id = B's id.
        for (ChoiceNode node : selectedCategories) {
            ids.addAll(collectLeafIds(node));
        }

        int index = 0;
        for (String id : ids) {
            map.put("categoryList[" + index + "].id", id);
            index++;
        }

        return map;
    }

    private List<String> collectLeafIds(ChoiceNode node) {
        List<String> ids = new ArrayList<String>();
        // A null or unchecked node contributes nothing, and its subtree is not visited.
        if (node == null || !node.isChecked()) {
            return ids;
        }

        List<ChoiceNode> children = node.getChildren();
        // A checked node with children contributes only the leaf ids of its checked descendants,
        // so it adds nothing if none of its children is checked. A checked childless node adds its
        // own id.
        if (children != null && !children.isEmpty()) {
            for (ChoiceNode child : children) {
                ids.addAll(collectLeafIds(child));
            }
        } else {
            ids.add(node.getId());
        }

        return ids;
    }
}
