/*
 * Wraps an Android Dialog around an inflated layout with a title, a content container and up to
 * three rounded buttons, sizing it from the screen: 4/5 of the screen width, with content limits
 * from screen height and the second-level item height. Callers fill the container through
 * addContentLayout or addContentView and pick a button set with showOkOnly, showCancelOnly or
 * showAllButtons, each of which restyles the button corners to fit what is visible. The nested
 * subclasses build ready-made dialogs on this: a titled tip, a dark message that dismisses itself,
 * single-choice and checkable lists of nested IdTextPair rows shown by CheckedListViewAdapter, and
 * a plain text list.
 */
package com.baidu.nuomi.sale.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的对话框的自定义实现，可以更改对话框的背景颜色。
 * 能够动态地在对话框区域填充任意的资源布局
 * 要使用自定义的对话框，首先创建一个CustomDialog实例，然后往对话框区域填充资源布局或View.
 */
public class CustomDialog {
    /**
     * The platform dialog that show, dismiss, the cancel flags and the dismiss listener all
     * delegate to.
     */
    private Dialog dialog;
    private View rootView;
    private TextView titleView;
    private RoundedRectangleTextView cancelButton;
    private RoundedRectangleTextView neutralButton;
    private RoundedRectangleTextView okButton;
    private LinearLayout contentContainer;
    private Context context;
    private int backgroundColor;
    /**
     * Corner radius in pixels from the 3dp dimension, shared by the background drawable and the
     * button corner arrays.
     */
    private int cornerRadius;
    private View titleDivider;
    /**
     * Height limits in pixels, computed once in the constructor; subclasses read maxContentHeight,
     * itemHeight and buttonAreaHeight to decide whether a list must be capped.
     */
    public int quarterScreenHeight;
    public int maxContentHeight;
    public int itemHeight;
    /**
     * Equal to itemHeight, so the button row is budgeted as one item row.
     */
    public int buttonAreaHeight;
    private View neutralDivider;
    private View confirmDivider;

    /**
     * creates a dialog with the CustomDialog_Progress style.
     */
    public CustomDialog(Context context) {
        this(context, R.style.CustomDialog_Progress);
    }

    /**
     * Order matters: cornerRadius must be read before setBackground builds the drawable, and
     * initViews must run before setBackground and styleButtons, which use rootView and the button
     * fields.
     */
    public CustomDialog(Context context, int theme) {
        this.context = context;
        dialog = new Dialog(context, theme);
        backgroundColor = context.getResources().getColor(R.color.white);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dimen_3dp);

        // Inflated without a parent, so its layout params come from the setContentView call below.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_layout, null);
        initViews(rootView);

        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        // For a 1080x1920 screen this gives dialogWidth 864, quarterScreenHeight 480 and
        // maxContentHeight 1440.
        int dialogWidth = (screenWidth * 4) / 5;
        quarterScreenHeight = screenHeight / 4;
        maxContentHeight = (screenHeight * 3) / 4;
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.item_second_height);
        buttonAreaHeight = itemHeight;

        setBackground(backgroundColor);
        // The first styling rounds ok and cancel as a pair; the neutral button stays unstyled
        // until showAllButtons.
        styleButtons(okButton, null, cancelButton);
        // Width fixed at 4/5 of the screen; height wraps the content.
        dialog.setContentView(rootView, new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.title);
        titleDivider = rootView.findViewById(R.id.title_divider);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.container);
        okButton = (RoundedRectangleTextView) rootView.findViewById(R.id.ok);
        confirmDivider = rootView.findViewById(R.id.confirm_btn_divider);
        neutralDivider = rootView.findViewById(R.id.neutral_btn_divider);
        neutralButton = (RoundedRectangleTextView) rootView.findViewById(R.id.neutral);
        cancelButton = (RoundedRectangleTextView) rootView.findViewById(R.id.cancel);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Fully opaque form of applyBackground.
     */
    public void setBackground(int backgroundColor) {
        applyBackground(backgroundColor, 255);
    }

    /**
     * Replaces the root background with a new rounded drawable in the given color; alpha runs from
     * 0 to 255 as on any Drawable, so 192 is about three quarters opaque. A background set
     * directly on the root view before this is discarded.
     */
    public void applyBackground(int backgroundColor, int alpha) {
        GradientDrawable gradientDrawable = DrawableUtils.createRoundedDrawable(backgroundColor, cornerRadius);
        gradientDrawable.setAlpha(alpha);
        rootView.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Gives every non-null button the same colors (white normal fill and stroke, the list-item
     * color when pressed, the theme text color first and the half-theme color in the other two
     * text slots) and picks corner arrays by which buttons are passed. Each radii array holds four
     * pairs: with ok and cancel both present, each rounds one pair in a different slot and neutral
     * rounds none, while a lone ok or cancel rounds both of its last two pairs.
     */
    private void styleButtons(RoundedRectangleTextView okButton, RoundedRectangleTextView neutralButton,
                                RoundedRectangleTextView cancelButton) {
        Resources resources = context.getResources();
        int default_stroke_color = resources.getColor(R.color.white);
        int text_color = resources.getColor(R.color.colorTheme);
        int disabled_text_color = resources.getColor(R.color.halfColorTheme);
        int default_solid_color = resources.getColor(R.color.listview_item_bg);
        // Both present means the two- or three-button row; the else branch handles a single
        // button.
        if (okButton != null && cancelButton != null) {
            // modify the corner radius of the ok button.
            okButton.
                    normalDrawable(default_stroke_color, default_stroke_color).
                    pressedDrawable(default_solid_color, default_solid_color).
                    textColor(text_color, disabled_text_color, disabled_text_color).
                    radii(new float[]{0, 0, 0, 0, 0, 0, cornerRadius, cornerRadius}).
                    update();

            cancelButton.
                    normalDrawable(default_stroke_color, default_stroke_color).
                    pressedDrawable(default_solid_color, default_solid_color).
                    textColor(text_color, disabled_text_color, disabled_text_color).
                    radii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, 0, 0}).
                    update();

            if (neutralButton != null) {
                neutralButton.normalDrawable(default_stroke_color, default_stroke_color).
                        pressedDrawable(default_solid_color, default_solid_color).
                        textColor(text_color, disabled_text_color, disabled_text_color).
                        radii(new float[]{0, 0, 0, 0, 0, 0, 0, 0}).
                        update();
            }
        } else {
            if (okButton != null) {
                // modify the corner radius of the ok button.
                okButton.
                        normalDrawable(default_stroke_color, default_stroke_color).
                        pressedDrawable(default_solid_color, default_solid_color).
                        textColor(text_color, disabled_text_color, disabled_text_color).
                        radii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius}).
                        update();
            }

            if (cancelButton != null) {
                cancelButton.
                        normalDrawable(default_stroke_color, default_stroke_color).
                        pressedDrawable(default_solid_color, default_solid_color).
                        textColor(text_color, disabled_text_color, disabled_text_color).
                        radii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius}).
                        update();
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so title and divider take no space; setTitle brings both back.
     */
    public void hideTitle() {
        titleView.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleDivider.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    /**
     * Hides more than the title: the divider under the content and the whole button group go too,
     * leaving only the content area.
     */
    public void hideHeader() {
        hideTitle();
        rootView.findViewById(R.id.container_divider).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_view_group).setVisibility(View.GONE);
    }

    /**
     * A minimum only; the container can still grow with its content.
     */
    public void setContainerMinHeight(int minHeight) {
        contentContainer.setMinimumHeight(minHeight);
    }

    /**
     * Writes straight into the container's existing layout params without requesting a layout, so
     * the height takes effect at the next layout pass, such as the first show.
     */
    public void setContainerHeight(int height) {
        contentContainer.getLayoutParams().height = height;
    }

    /**
     * Leaves room for one item row and the button row inside maxContentHeight: with
     * maxContentHeight 1440 and itemHeight 96 the container gets 1440 - 96 - 96 = 1248 pixels.
     */
    public void resizeContainer() {
        contentContainer.getLayoutParams().height = maxContentHeight - itemHeight - buttonAreaHeight;
    }

    /**
     * Inflated without a parent; addContentView supplies the layout params.
     */
    public void addContentLayout(int layoutId) {
        addContentView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    /**
     * Each call appends one more child filling the container's width and height; earlier content
     * stays.
     */
    public void addContentView(View contentView) {
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentContainer.addView(contentView, layoutParams);
    }

    /**
     * Hides every button and divider except ok, then restyles ok alone so both of its last corner
     * pairs are rounded.
     */
    public void showOkOnly() {
        confirmDivider.setVisibility(View.GONE);
        neutralDivider.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        styleButtons(okButton, null, null);
    }

    /**
     * Mirror of showOkOnly for the cancel button.
     */
    public void showCancelOnly() {
        okButton.setVisibility(View.GONE);
        confirmDivider.setVisibility(View.GONE);
        neutralDivider.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
        styleButtons(null, null, cancelButton);
    }

    /**
     * Makes all three buttons and both dividers visible and applies the three-button corner
     * styling.
     */
    public void showAllButtons() {
        okButton.setVisibility(View.VISIBLE);
        confirmDivider.setVisibility(View.VISIBLE);
        neutralDivider.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        styleButtons(okButton, neutralButton, cancelButton);
    }

    public void setCanceledOnTouchOutside(boolean val) {
        dialog.setCanceledOnTouchOutside(val);
    }

    /**
     * Sets only text and listener; visibility and styling stay as the show methods left them.
     */
    public void setOkButton(String title, View.OnClickListener onClickListener) {
        okButton.setText(title);
        okButton.setOnClickListener(onClickListener);
    }

    /**
     * Also calls showAllButtons, which undoes an earlier showOkOnly or showCancelOnly.
     */
    public void setNeutralButton(String title, View.OnClickListener onClickListener) {
        neutralButton.setText(title);
        neutralButton.setOnClickListener(onClickListener);
        showAllButtons();
    }

    public void setCancelButton(String title, View.OnClickListener onClickListener) {
        cancelButton.setText(title);
        cancelButton.setOnClickListener(onClickListener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public Context getContext() {
        return context;
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    /**
     * The callback goes to the platform dialog wrapped in a DismissListenerWrapper built with this
     * dialog.
     */
    public void setOnDismissListener(DismissListener listener) {
        dialog.setOnDismissListener(new DismissListenerWrapper(this, listener));
    }

    public interface DismissListener {
        public void onDismiss();
    }

    /**
     * <p>
     * a tip dialog with a title, the message shown in the container area.
     */
    public static final class TipDialog extends CustomDialog {
        private TextView messageView;

        /**
         * Titles itself "提示", sets a minimum content height and adds one vertically centered
         * TextView with side padding and small text; touches outside do not cancel it.
         */
        public TipDialog(Context context) {
            super(context);
            setTitle("提示");
            setContainerMinHeight(context.getResources().getDimensionPixelSize(R.dimen.dialog_content_height));
            messageView = new TextView(getContext());
            messageView.setGravity(Gravity.CENTER_VERTICAL);
            int paddingLen = (int) getContext().getResources().getDimension(R.dimen.merchant_info_margin_left);
            messageView.setPadding(paddingLen, 0, paddingLen, 0);
            // Size in raw pixels, since getDimension already converted the resource to pixels; the
            // value is truncated to int first.
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getContext().getResources().getDimension(R.dimen.text_small));
            addContentView(messageView);
            setCanceledOnTouchOutside(false);
        }

        public void setMessage(String message) {
            messageView.setText(message);
        }
    }

    /**
     * <p>
     * a dialog added a close icon on the top right, the message shown in container.
     * the dialog is dismissed 4 seconds after being shown, the close icon
     * provide a way for the users to close it manually.
     */
    public static final class CloseableMessageDialog extends CustomDialog {
        private TextView messageView;
        private ImageView closeIcon;
        /**
         * The pending auto-dismiss posted on the root view, kept so a later show can remove it.
         */
        private Runnable dismissTask;

        /**
         * Hides title and buttons so only the content remains, then stacks a close icon in the
         * top-end corner over a centered white message inside a FrameLayout.
         */
        public CloseableMessageDialog(Context context) {
            super(context);
            hideHeader();
            setCanceledOnTouchOutside(true);
            // This solid black is replaced by the rounded drawable that applyBackground sets
            // further down.
            getRootView().setBackgroundColor(context.getResources().getColor(R.color.black));
            int paddingLen = (int) getContext().getResources().getDimension(R.dimen.merchant_info_margin_left);

            FrameLayout vg = new FrameLayout(context);

            closeIcon = new ImageView(context);
            closeIcon.setImageResource(R.drawable.ic_clear);
            FrameLayout.LayoutParams gravityLP =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            gravityLP.gravity = Gravity.TOP | Gravity.END;
            // A quarter of the padding: a padding of 40 px puts the icon 10 px from the top and
            // end edges.
            gravityLP.rightMargin = paddingLen / 4;
            gravityLP.topMargin = paddingLen / 4;
            vg.addView(closeIcon, gravityLP);

            messageView = new TextView(getContext());
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(context.getResources().getColor(R.color.white));
            messageView.setPadding(paddingLen, paddingLen, paddingLen, paddingLen);
            vg.addView(messageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            setContainerMinHeight(context.getResources().getDimensionPixelSize(R.dimen.dialog_content_height));
            addContentView(vg);
            // Black at alpha 192 of 255, about 75% opaque, with rounded corners.
            applyBackground(Color.BLACK, 192);

            // Clicks on the icon go to a ButtonClickListener built with this dialog.
            closeIcon.setOnClickListener(new ButtonClickListener(this));
        }

        public void setMessage(String message) {
            messageView.setText(message);
        }

        /**
         * The Spanned overload keeps the message's styling spans.
         */
        public void setMessage(Spanned message) {
            messageView.setText(message);
        }

        public void hideCloseIcon() {
            closeIcon.setVisibility(View.GONE);
        }

        @Override
        public void show() {
            super.show();
            // Uses the root view's handler for the 4000 ms delay; each show replaces the earlier
            // pending task with its own.
            if (dismissTask != null) {
                getRootView().removeCallbacks(dismissTask);
            }
            // A new task object is made on each show, so the 4000 ms countdown starts again from
            // the latest show.
            dismissTask = new DismissTask(this);
            getRootView().postDelayed(dismissTask, 4000L);
        }
    }

    /**
     * Choice list with one check flag per row and only a cancel button; the inner pair holds an id
     * and a label, the outer value whether the row is checked.
     */
    public static final class SingleChoiceDialog extends CustomDialog {
        private ListView listView;
        private CheckedListViewAdapter adapter;
        /**
         * Held by reference, so selectItem changes the same objects the adapter displays.
         */
        private List<IdTextPair<IdTextPair<Integer, String>, Boolean>> items;

        public SingleChoiceDialog(Context context, List<IdTextPair<IdTextPair<Integer, String>, Boolean>> items,
                                  SingleChoiceListener listener) {
            super(context);
            this.items = items;
            setCanceledOnTouchOutside(false);
            int height = context.getResources().getDimensionPixelSize(R.dimen.item_second_height);
            listView = new ListView(context);
            listView.setDividerHeight(1);
            listView.setSelector(R.drawable.selector_listview_item_bg);
            adapter = new CheckedListViewAdapter(context, items);
            listView.setAdapter(adapter);
            // Switches to the single cancel button before the cancel text and listener are set
            // below.
            showCancelOnly();
            // height and itemHeight read the same dimension, so the test is (rows + 2) *
            // itemHeight > maxContentHeight; with itemHeight 96 and maxContentHeight 1440, 14 rows
            // give 1536 and the container is fixed at 1440, while 13 rows give 1440 and keep
            // wrapping.
            if (itemHeight + buttonAreaHeight + height * items.size() > maxContentHeight) {
                setContainerHeight(maxContentHeight);
            }
            listView.setOnItemClickListener(new SelectItemClickListener(this, listener));
            addContentView(listView);
            setCancelButton("取消", new CloseClickListener(this));
        }

        /**
         * Checks only the rows whose inner key equals id and clears all the others; an id with no
         * match leaves every row unchecked.
         */
        public void selectItem(int id) {
            for (IdTextPair<IdTextPair<Integer, String>, Boolean> item : items) {
                item.value = item.key.key == id;
            }
        }

        /**
         * Ids are list positions: names [a, b, c] with selectedIndex 1 give (0,a,false),
         * (1,b,true), (2,c,false); an index outside 0..size-1 checks none.
         */
        public static List<IdTextPair<IdTextPair<Integer, String>, Boolean>> buildItems(List<String> names,
                                                                                        int selectedIndex) {
            List<IdTextPair<IdTextPair<Integer, String>, Boolean>> items =
                    new ArrayList<IdTextPair<IdTextPair<Integer, String>, Boolean>>(names.size());
            for (int i = 0; i < names.size(); ++i) {
                IdTextPair<Integer, String> item = new IdTextPair<Integer, String>(i, names.get(i));
                items.add(new IdTextPair<IdTextPair<Integer, String>, Boolean>(item, selectedIndex == i));
            }
            return items;
        }

        public interface SingleChoiceListener {
            public void onItemSelected(int id);
        }
    }

    /**
     * Multi-check list with ok and cancel; the constructor keeps a copy of the incoming rows,
     * while the adapter and the submit listener are built from the list passed in.
     */
    public static final class CheckableListDialog extends CustomDialog {
        List<IdTextPair<IdTextPair<Integer, String>, Boolean>> items;
        ItemsConfirmListener listener;
        CheckedListViewAdapter adapter;
        private ListView listView;

        public CheckableListDialog(Context context, List<IdTextPair<IdTextPair<Integer, String>, Boolean>> items,
                                    ItemsConfirmListener submitListener) {
            super(context);
            this.listener = submitListener;
            // copyItems clones each pair shallowly, so each copied outer pair has its own check
            // flag but shares the inner id-label pair.
            this.items = copyItems(items);
            setCanceledOnTouchOutside(false);
            int height = context.getResources().getDimensionPixelSize(R.dimen.item_second_height);
            listView = new ListView(context);
            listView.setDividerHeight(1);
            listView.setSelector(R.drawable.selector_listview_item_bg);
            adapter = new CheckedListViewAdapter(context, items);
            listView.setAdapter(adapter);
            addContentView(listView);

            // Same sizing rule as in SingleChoiceDialog.
            if (itemHeight + buttonAreaHeight + height * items.size() > maxContentHeight) {
                setContainerHeight(maxContentHeight);
            }
            listView.setOnItemClickListener(new ToggleItemClickListener(this));
            setOkButton("确定", new SubmitClickListener(this, items));
            setCancelButton("取消", new RefreshClickListener(this));
        }

        /**
         * Returns null for null input. Each pair is copied through clone, which for IdTextPair is
         * Object's shallow copy; a pair whose clone throws is logged and left out, so the copy can
         * be shorter than the input.
         */
        private List<IdTextPair<IdTextPair<Integer, String>, Boolean>> copyItems (
                List<IdTextPair<IdTextPair<Integer, String>, Boolean>> items) {
            List<IdTextPair<IdTextPair<Integer, String>, Boolean>> copiedList = null;
            if (items != null) {
                copiedList = new ArrayList<IdTextPair<IdTextPair<Integer, String>, Boolean>>(items.size());
                for (IdTextPair<IdTextPair<Integer, String>, Boolean> item : items) {
                    try {
                        IdTextPair<IdTextPair<Integer, String>, Boolean> copiedItem =
                                (IdTextPair<IdTextPair<Integer, String>, Boolean>) item.clone();
                        copiedList.add(copiedItem);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return copiedList;
        }

        /**
         * Redraws the rows after the caller changes check flags on the listed items.
         */
        public void notifyItemsChanged() {
            adapter.notifyDataSetChanged();
        }

        public interface ItemsConfirmListener {
            void onConfirm(List<IdTextPair<IdTextPair<Integer, String>,Boolean>> items);
        }
    }

    /**
     * Plain text list with a cancel button; rows come from TextListAdapter and row clicks go
     * through setOnItemClickListener.
     */
    public static final class SimpleListDialog extends CustomDialog {
        private ListView listView;
        private BaseAdapter adapter;

        public SimpleListDialog(Context context, List<String> items) {
            // Defaults the rows to start-aligned, vertically centered text.
            this(context, items, Gravity.START | Gravity.CENTER_VERTICAL);
        }

        public SimpleListDialog(Context context, List<String> items, int gravity) {
            super(context);
            showCancelOnly();
            setCanceledOnTouchOutside(false);
            int height = context.getResources().getDimensionPixelSize(R.dimen.item_second_height);

            int paddingLen = context.getResources().getDimensionPixelSize(R.dimen.normal_padding_length);
            listView = new ListView(context);
            listView.setDividerHeight(1);
            listView.setSelector(R.drawable.selector_listview_item_bg);
            adapter = new TextListAdapter(this, items, context, gravity, height, paddingLen);
            listView.setAdapter(adapter);
            // Same overflow test as the other lists, but here maxContentHeight becomes the
            // container's minimum height rather than a fixed height.
            if (itemHeight + buttonAreaHeight + height * items.size() > maxContentHeight) {
                setContainerMinHeight(maxContentHeight);
            }
            addContentView(listView);
            setCancelButton("取消", new DialogClickListener(this));
        }

        /**
         * Marked deprecated; the override only delegates, and the constructor has already hidden
         * the ok button through showCancelOnly.
         */
        @Deprecated
        @Override
        public void setOkButton(String title, View.OnClickListener onClickListener) {
            super.setOkButton(title, onClickListener);
        }

        /**
         * The caller's listener is wrapped in a DelegatingItemClickListener with this dialog; a
         * later call replaces the earlier wrapper.
         */
        public final void setOnItemClickListener(AdapterView.OnItemClickListener listener){
            listView.setOnItemClickListener(new DelegatingItemClickListener(this, listener));
        }
    }

    /**
     * Mutable public pair; the list dialogs nest it, with the inner pair holding an int id and a
     * label and the outer value holding the check flag.
     */
    public static class IdTextPair<F, S> implements Cloneable {
        public F key;
        public S value;

        public IdTextPair(F key, S value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Key 3 and value "Foo", for example, print as [id:3, text:Foo].
         */
        @Override
        public String toString() {
            return String.format("[id:%s, text:%s]", key, value);
        }

        /**
         * Object.clone makes a shallow copy: key and value references are shared with the
         * original.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * Binds rows of listview_item_with_checkable: the label from the inner pair's value, the check
     * mark from the outer value.
     */
    public static class CheckedListViewAdapter extends BaseListViewAdapter<IdTextPair<IdTextPair<Integer, String>, Boolean>> {
        public CheckedListViewAdapter(Context context,
                List<IdTextPair<IdTextPair<Integer, String>, Boolean>> list) {
            super(context, R.layout.listview_item_with_checkable, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder kept in their tag, so findViewById runs once per
            // inflated row.
            if (convertView == null) {
                convertView = inflateItemView();
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.text_view);
                holder.checkBox = (CheckedTextView) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            IdTextPair<IdTextPair<Integer, String>, Boolean> item = getItem(position);
            holder.textView.setText(item.key.value);
            // The Boolean unboxes here, so a row whose value is null throws NullPointerException.
            holder.checkBox.setChecked(item.value);
            return convertView;
        }

        class ViewHolder {
            TextView textView;
            CheckedTextView checkBox;
        }
    }
}
