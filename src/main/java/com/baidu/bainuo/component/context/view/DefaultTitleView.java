/*
 * Default action bar: it inflates a layout into itself and binds the back, up, icon, title and
 * container views, but only when that layout is the SDK's own actionbar layout, then edits them on
 * request. Menu entries are kept as MenuItemHolder objects in a list and only become views when
 * updateActionBar rebuilds the menu container from that list. A centre view added by addTagList
 * hides the title until removeAllActionMenu takes it away. Later methods check actionbarLayout
 * first, so with a custom layout, or before initActionBar, they do nothing.
 */
package com.baidu.bainuo.component.context.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuo.component.common.EnvManager;

import java.util.LinkedList;

public class DefaultTitleView extends LinearLayout implements
        TitleViewInterface {

    /**
     * Root of the bar; it stays null unless initActionBar inflated the SDK layout, and most
     * methods treat null here as no bar to edit.
     */
    private ViewGroup actionbarLayout;
    private View homeUpView;
    private ImageView homeIconView;
    private TextView titleView;
    /**
     * Raw list of MenuItemHolder with the newest new tag first; it is null until the first
     * addActioneMenu and is set back to null by removeAllActionMenu.
     */
    private LinkedList menus;
    private View viewBack;
    /**
     * Package-visible so BackClickListener can reach the Activity through it.
     */
    Context context;

    public DefaultTitleView(Context context) {
        super(context);
        this.context = context;
    }

    public DefaultTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DefaultTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public int hideTitle(int appStyle, int style) {
        // appStyle 1 hides the bar and returns -1. Otherwise a style of -1 is swapped for the SDK
        // actionbar layout id, and any other style comes back unchanged. For example, hideTitle(0,
        // -1) returns the "component_actionbar" layout id and hideTitle(1, 7) returns -1.
        if (appStyle == 1) {
            if (null != actionbarLayout) {
                actionbarLayout.setVisibility(View.GONE);
            }
            style = -1;
        } else if (style == -1) {
            style = EnvManager.getResourceId("component_actionbar", "layout");
        }
        return style;
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public void initActionBar(int style, String appName) {
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // the lookups below search the whole bar.
        final View view = LayoutInflater.from(context).inflate(style, this);
        // Only the SDK layout has known ids; for any other layout every view field stays null.
        if (EnvManager.getResourceId("component_actionbar", "layout") == style) {// 使用sdk提供的布局
            homeUpView = view.findViewById(EnvManager.getResourceId("comp_actionbar_up", "id"));
            viewBack = view.findViewById(EnvManager.getResourceId("comp_actionbar_back", "id"));
            int iconId = EnvManager.getResourceId("comp_actionbar_icon", "id");
            // A non-positive id is treated as no icon view in this layout, so homeIconView stays
            // null and the icon step below is skipped.
            if (iconId > 0) {
                homeIconView = (ImageView) view.findViewById(iconId);
            } else {
                homeIconView = null;
            }
            titleView = ((TextView) view.findViewById(EnvManager.getResourceId("comp_actionbar_title", "id")));
            actionbarLayout = (ViewGroup) view.findViewById(EnvManager.getResourceId("comp_actionbar", "id"));
            ApplicationInfo info = context.getApplicationInfo();
            PackageManager pm = context.getPackageManager();

            // The layout must contain the title and back views, because both are used without null
            // checks. A null appName falls back to the application's label from the package
            // manager.
            titleView.setText(appName == null ? info.loadLabel(pm) : appName);
            if (homeIconView != null) {
                homeIconView.setImageDrawable(info.loadIcon(pm));
            }
            viewBack.setOnClickListener(new BackClickListener(this));
        }
    }

    @Override
    public void getLocationInWindow(int[] tmpLocation) {
        if (null != actionbarLayout) {
            actionbarLayout.getLocationInWindow(tmpLocation);
        }
    }

    @Override
    public void setHomeButtonEnable(boolean enableBack) {
        // Only clickability changes, so the back view stays visible when disabled.
        if (null != actionbarLayout && viewBack != null) {
            if (true == enableBack) {
                viewBack.setClickable(true);
            } else {
                viewBack.setClickable(false);
            }
        }
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean enableHomeReturn) {
        if (null != actionbarLayout && homeUpView != null) {
            if (enableHomeReturn) {// 需要显示"<"
                homeUpView.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the space, so neighbouring views do not shift
                // when the up arrow is hidden.
                homeUpView.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void addActioneMenu(MenuItemHolder contentHolder) {
        // 同一tag已存在则直接替换
        if (menus == null) {
            menus = new LinkedList();
        }
        // A holder with an existing tag replaces the old one at the same position, and a new tag
        // goes to the front. For example, [A, B] plus C gives [C, A, B], then a new B gives [C, A,
        // B']. Only the list changes; updateActionBar must run before the bar shows it.
        boolean update = false;
        for (int i = 0; i < menus.size(); i++) {
            MenuItemHolder item = (MenuItemHolder) menus.get(i);
            if (item.itemTag.equals(contentHolder.itemTag)) {
                update = true;
                menus.set(i, contentHolder);
                break;
            }
        }
        if (!update) {
            menus.addFirst(contentHolder);
        }
    }

    @Override
    public MenuItemHolder getActionMenu(String tag) {
        // Linear scan that returns the first holder whose tag equals the given one, or null when
        // none matches or no menu was added.
        MenuItemHolder holder = null;
        if (menus != null) {
            for (int i = 0; i < menus.size(); i++) {
                MenuItemHolder item = (MenuItemHolder) menus.get(i);
                if (item.itemTag.equals(tag)) {
                    holder = item;
                    break;
                }
            }
        }
        return holder;
    }

    @Override
    public void removeActionMenu(String tag) {
        // The content container is looked up by resource id each time; without it, neither the
        // list nor the views change.
        LinearLayout tabContainer = actionbarLayout == null ? null : (LinearLayout) actionbarLayout.findViewById(EnvManager.getResourceId("comp_actionbar_content", "id"));
        if (menus != null && tabContainer != null) {
            for (Object item : menus) {
                MenuItemHolder holder = (MenuItemHolder) item;
                if (tag.equals(holder.itemTag)) {
                    menus.remove(holder);
                    // Leaving the for-each loop right after the removal keeps its iterator from
                    // being used on the changed list.
                    break;
                }
            }
            // The view is found by the tag that updateActionBar set on it, so it is removed even
            // when no holder matched.
            View v = tabContainer.findViewWithTag(tag);
            if (v != null) {
                tabContainer.removeView(v);
            }
        }
    }

    @Override
    public void removeAllActionMenu() {
        LinearLayout tabContainer = actionbarLayout == null ? null : (LinearLayout) actionbarLayout.findViewById(EnvManager.getResourceId("comp_actionbar_content", "id"));
        if (menus != null && tabContainer != null) {
            for (Object item : menus) {
                MenuItemHolder holder = (MenuItemHolder) item;
                View v = tabContainer.findViewWithTag(holder.itemTag);
                if (v != null) {
                    tabContainer.removeView(v);
                }
            }
            // Setting the list to null means the next addActioneMenu starts a fresh list.
            menus.clear();
            menus = null;
            // The centre view and the icon and title visibility are only restored when a menu list
            // and the container both exist.
            View centerView = actionbarLayout.findViewWithTag("centerContentView");
            if (centerView != null) {
                actionbarLayout.removeView(centerView);
                if (homeIconView != null) {
                    homeIconView.setVisibility(View.VISIBLE);
                }
                titleView.setVisibility(View.VISIBLE);
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void updateActionBar() {
        LinearLayout tabContainer = actionbarLayout == null ? null : (LinearLayout) actionbarLayout.findViewById(EnvManager.getResourceId("comp_actionbar_content", "id"));
        // An empty or missing list leaves the container unchanged.
        if (menus != null && menus.size() != 0 && tabContainer != null) {

            for (Object item : menus) {
                MenuItemHolder holder = (MenuItemHolder) item;
                // Any earlier view with this tag is removed first, so repeated calls add no
                // duplicates. It also means a reused _selfView has no parent when it is added
                // again below.
                View v = tabContainer.findViewWithTag(holder.itemTag);
                if (v != null) {
                    tabContainer.removeView(v);
                }
                // 三种情况 文字型 图标型 图标型+文字型

                v = holder._selfView == null ? View.inflate(context, EnvManager.getResourceId("component_actionbar_menu_text_and_icon", "layout"), null)
                        : holder._selfView;
                // A holder with its own view is added as it is; otherwise the shared text-and-icon
                // layout is filled from title, icon and style.
                if (holder._selfView == null) {
                    TextView text = (TextView) v.findViewById(EnvManager
                            .getResourceId("comp_actionbar_text", "id"));
                    ImageView showIamge = (ImageView) v.findViewById(EnvManager
                            .getResourceId("comp_actionbar_icon", "id"));
                    text.setText(holder.title);
                    // Style 1 shows text and icon independently, each only when non-empty. Any
                    // other style is icon-first and shows the text only when there is no icon. For
                    // example, style 0 with title "Share" and an empty icon gives image GONE and
                    // text VISIBLE.
                    if (holder.style == 1) {
                        if (TextUtils.isEmpty(holder.title)) {
                            text.setVisibility(View.GONE);
                        } else {
                            text.setVisibility(View.VISIBLE);
                        }
                        // 文字+图标
                        if (!TextUtils.isEmpty(holder.icon)) {
                            showIamge.setVisibility(View.VISIBLE);
                            // The icon string is a drawable resource name resolved through
                            // EnvManager.
                            showIamge.setImageResource(EnvManager.getResourceId(
                                    holder.icon, "drawable"));
                        } else {
                            showIamge.setVisibility(View.GONE);
                        }

                    } else { // 图标
                        text.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(holder.icon)) {
                            showIamge.setVisibility(View.VISIBLE);
                            showIamge.setImageResource(EnvManager.getResourceId(
                                    holder.icon, "drawable"));
                        } else {
                            showIamge.setVisibility(View.GONE);
                            text.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // A fixed 20-pixel right padding spaces the entries apart.
                v.setPadding(0, 0, 20, 0);
                // removeActionMenu, removeAllActionMenu and the next updateActionBar all find this
                // view through this tag.
                v.setTag(holder.itemTag);
                // A tap goes to the holder's onMenuItemClicked through MenuItemClickListener.
                v.setOnClickListener(new MenuItemClickListener(this, holder));
                // Views are appended in list order, so the most recently added new tag ends up
                // first in the container.
                tabContainer.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));


            }
        }

    }

    @Override
    public void addTagList(View tabLayout) {
        if (null != tabLayout && null != actionbarLayout) {
            // Only one centre view exists at a time; the "centerContentView" tag marks it for
            // removal here and in removeAllActionMenu.
            View centerView = actionbarLayout.findViewWithTag("centerContentView");
            if (centerView != null) {
                actionbarLayout.removeView(centerView);
            }
            // The centring rule needs RelativeLayout params. With any other bar type, the old
            // centre view is still removed but nothing is added.
            if (actionbarLayout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                tabLayout.setTag("centerContentView");

                if (viewBack != null) {
                    // The left margin clears the back view plus the subclass extra; getWidth
                    // returns 0 before the bar has been laid out.
                    params.setMargins(viewBack.getWidth() + getExtraBackMarginWidth(), 0, 0, 0);
                }
                actionbarLayout.addView(tabLayout, params);
                // INVISIBLE keeps the title's space while the centre view covers it.
                titleView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 获取额外返回键margin
     */
    protected int getExtraBackMarginWidth() {
        // Subclass hook for extra left margin beside the back view; it is 0 here.
        return 0;
    }

    @Override
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }


    /**
     * 根据业务需求自己去调用
     */
    @Override
    public View getContentView() {
        // Null when initActionBar did not bind the SDK layout.
        return actionbarLayout;
    }
}
