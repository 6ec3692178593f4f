/*
 * Base for pages that read display options from the launching activity's intent and wrap a root
 * view supplied by a subclass in a layout with an optional title bar. onCreate calls parseIntent,
 * which sets the title, whether the title bar is shown and two layout resource ids. onCreateView
 * inflates the content layout, calls createRootView so the subclass fills rootView, and adds
 * rootView to the content container. Every launch from startActivity or startActivityForResult
 * goes through the scheme service and the preload hooks. back closes the host activity, opening
 * the app's home page first when the page came from a web link or a push and is alone in its task.
 */
package com.baidu.bainuo.component.context;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.context.view.DefaultTitleView;
import com.baidu.bainuo.component.provider.page.PageStack;
import com.baidu.bainuo.component.provider.prehttp.PreHttp;
import com.baidu.bainuo.component.service.ServiceRegistry;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * These layout ids default to resources looked up by name. Intent extras can override both,
     * and a URI parameter can override the action bar id.
     */
    private int actionBarId;
    private int contentId;
    private LinearLayout containerView;
    protected ViewGroup rootView;
    protected DefaultTitleView titleDefaultTitleView;
    protected String title;

    /**
     * When true, onCreateView leaves the title view uninitialised.
     */
    private boolean isHideTitleBar = false;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
    }

    /**
     * URI query parameters are applied after the intent extras and so override them. Example:
     * extra hideTitle="1" with URI ?hideTitle=0 ends with isHideTitleBar false.
     */
    private void parseIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {

            // A string "1" and an int 1 under the same key both count as hiding the title.
            if (intent != null && ("1".equals(intent.getStringExtra("hideTitle")) || intent.getIntExtra("hideTitle", 0) == 1)) {
                isHideTitleBar = true;
            }

            title = intent.hasExtra("title") ?
                    intent.getStringExtra("title") : null;

            actionBarId = intent.getIntExtra("actionbar",
                    EnvManager.getResourceId("component_actionbar", "layout"));
            contentId = intent.getIntExtra("content",
                    EnvManager.getResourceId("component_content", "layout"));

            Uri uriData = intent.getData();
            if (uriData != null) {
                String actionBarParam = uriData.getQueryParameter("actionBar");
                if (!TextUtils.isEmpty(actionBarParam)) {
                    try {
                        // A non-numeric value such as "abc" is printed and ignored, which keeps
                        // the id taken from the extra or the default.
                        actionBarId = Integer.valueOf(actionBarParam.trim());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                String hideTitleParam = uriData.getQueryParameter("hideTitle");
                if (!TextUtils.isEmpty(hideTitleParam)) {
                    try {
                        // Any integer other than 1 turns hiding off, so the URI can cancel a
                        // hideTitle extra.
                        isHideTitleBar = Integer.parseInt(hideTitleParam) == 1;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                String titleParam = uriData.getQueryParameter("title");
                if (!TextUtils.isEmpty(titleParam)) {
                    title = titleParam;
                }

            }

            // Turns a missing title into an empty string, so onCreateView passes "" rather than
            // null.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }

        } else {
            // Without an intent, only the layout ids get defaults; the title stays null and the
            // title bar stays visible.
            actionBarId = EnvManager.getResourceId("component_actionbar", "layout");
            contentId = EnvManager.getResourceId("component_content", "layout");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // contentId must name a layout that holds a LinearLayout with id comp_content, because the
        // cast and addView below rely on it.
        View view = inflater.inflate(contentId, container, false);
        containerView = (LinearLayout) view.findViewById(EnvManager.getResourceId("comp_content", "id"));

        // The subclass has to set rootView here, because it is added to the container a few lines
        // below.
        createRootView(getActivity(), inflater, container, savedInstanceState);

        int titleId = EnvManager.getResourceId("comp_titleview", "id");
        // The title view is looked up only when the id lookup yields a positive id.
        if (titleId > 0) {
            // Any exception from the cast is caught, so a view of another type leaves
            // titleDefaultTitleView null instead of ending the call.
            try {
                titleDefaultTitleView = (DefaultTitleView) view.findViewById(titleId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (titleDefaultTitleView != null && !isHideTitleBar) {
            titleDefaultTitleView.initActionBar(actionBarId, title);
        }
        // A size of 0 with weight 1 lets rootView take the space the title bar leaves along the
        // container's orientation.
        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 0);
        linearParams.weight = 1;
        containerView.addView(rootView, linearParams);
        return view;
    }


    protected abstract void createRootView(Context context, LayoutInflater inflater, ViewGroup container,
                                           Bundle savedInstanceState);


    /**
     * hide default title view working with "hideTitle" parameter
     */
    public final void hideCustomActionBar() {
        // The flag also affects a later onCreateView. The view is hidden at once only if the views
        // already exist.
        isHideTitleBar = true;
        if (containerView != null && titleDefaultTitleView != null) {
            titleDefaultTitleView.setVisibility(View.GONE);
        }
    }


    @Override
    public void startActivity(Intent intent) {
        // The scheme service rewrites the intent first, and the provider step can then change it.
        // The null checks below mean that if no intent comes back, nothing is launched.
        Intent resolvedIntent = ServiceRegistry.getInstance().getSchemeService().resolveIntent(intent);

        resolvedIntent = ServiceRegistry.getInstance().getSchemeService().resolveIntentWithProvider(resolvedIntent);

        DcpsAPI.preloadJSBEnv(resolvedIntent);

        // HTTP prefetch and page preload run only when the configured scheme differs from the one
        // compared here.
        if (!ServiceRegistry.getInstance().getConfigService().getStringValue("scheme").equals("bainuo")) {
            PreHttp.checkAndRun(resolvedIntent);
            DcpsAPI.preload(DcpsAPI.getApplication(), resolvedIntent);
        }

        if (null != resolvedIntent) {
            Uri data = resolvedIntent.getData();
            if (null != data) {
                // Launching a host that DcpsAPI does not know clears the page stack.
                if (!DcpsAPI.isHostExist(data.getHost())) {
                    PageStack.clear();
                }
            }
            // An existing start time is kept, so a chain of launches is timed from its first step.
            // CompWebFragment.createRootView reads this extra as its end-to-end start time.
            if (!resolvedIntent.hasExtra("_startTime")){
                resolvedIntent.putExtra("_startTime", SystemClock.elapsedRealtime());
            }
        }
        if (resolvedIntent != null) {
            super.startActivity(resolvedIntent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Intent resolvedIntent = ServiceRegistry.getInstance().getSchemeService().resolveIntent(intent);
        resolvedIntent = ServiceRegistry.getInstance().getSchemeService().resolveIntentWithProvider(resolvedIntent);

        // Same pipeline as startActivity, except that the JSB preload goes through
        // CompWebFragment.preloadJSBEnv.
        CompWebFragment.preloadJSBEnv(resolvedIntent);
        if (!ServiceRegistry.getInstance().getConfigService().getStringValue("scheme").equals("bainuo")) {
            PreHttp.checkAndRun(resolvedIntent);
            DcpsAPI.preload(DcpsAPI.getApplication(), resolvedIntent);
        }

        if (null != resolvedIntent) {
            Uri data = resolvedIntent.getData();
            if (null != data) {
                if (!DcpsAPI.isHostExist(data.getHost())) {
                    PageStack.clear();
                }
            }
        }
        if (resolvedIntent != null) {
            if (!resolvedIntent.hasExtra("_startTime")) {
                resolvedIntent.putExtra("_startTime", SystemClock.elapsedRealtime());
            }
            super.startActivityForResult(resolvedIntent, requestCode);
        }
    }

    /**
     * Returns false by default, so BaseActivity falls back to its normal back handling. A subclass
     * returns true to consume the press.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * check activity work environment
     */
    public static boolean checkLifecycle(Fragment fragment) {
        // True only when the fragment has an activity that is not finishing, not restricted and,
        // from API 17 where isDestroyed exists, not destroyed.
        return null != fragment
                && null != fragment.getActivity()
                && !fragment.getActivity().isFinishing()
                && !fragment.getActivity().isRestricted()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !fragment.getActivity()
                .isDestroyed());
    }

    /**
     * check activity work environment
     */
    public static boolean checkLifecycle(Activity activity) {
        return null != activity && !activity.isFinishing() && !activity.isRestricted()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    protected void hideSoftInput() {
        // Needs both an activity and a view, since the window token comes from the view.
        if ((getActivity() != null) && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    protected void back() {
        // The keyboard is hidden first, while the view still has a window token.
        hideSoftInput();
        finishAttachedActivity();
    }

    private void finishAttachedActivity() {
        Context context = getActivity();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            // check if is from WAP
            Uri data = getActivity().getIntent().getData();
            String from = null;
            if (data != null) {
                from = data.getQueryParameter("from");
            }
            boolean fromPush = getActivity().getIntent().getBooleanExtra("_frompush", false);

            // Example: opened with ?from=wap and alone in its task, the page starts
            // "<scheme>://home" with NEW_TASK and CLEAR_TOP, then finishes. In any other case it
            // only finishes.
            if (("wap".equals(from) || fromPush) && isTopActivity(activity)) {
                String appScheme = ServiceRegistry.getInstance().getConfigService().getStringValue("scheme");
                // Jump to home
                Intent home = new Intent(Intent.ACTION_VIEW, Uri.parse(appScheme + "://home")).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This goes through this class's startActivity override, so the home intent is
                // resolved like any other.
                startActivity(home);
            }
            activity.finish();
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isTop = false;
        // getRunningTasks(1) asks only for the frontmost task.
        if (am.getRunningTasks(1).size() == 1) {
            ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
            // Counts as top when the task has one activity whose base and top are the same class,
            // or two activities whose base class is outside the app's own package prefix.
            isTop = (taskInfo.numActivities == 1 && taskInfo.baseActivity
                    .getClassName().equals(taskInfo.topActivity.getClassName())) || taskInfo.numActivities == 2
                    && !taskInfo.baseActivity.getClassName().startsWith("com.baidu.bainuo");
        }
        return isTop;
    }

}
