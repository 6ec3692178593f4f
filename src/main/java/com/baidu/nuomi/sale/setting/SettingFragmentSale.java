/*
 * Settings tab screen. It shows the app version and a new-version tip, four notification switches
 * backed by AppPreferences, an update-check entry and a hidden environment switch entry. Switch
 * clicks log a stat event, write the inverted state to preferences and redraw all switches from
 * preferences. SettingHandler feeds account results back through updateView, and
 * MoreRequestController's requests are cancelled on detach.
 */
package com.baidu.nuomi.sale.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.nuomi.core.util.PackageUtil;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.TabStatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.more.UpdateChecker;

public class SettingFragmentSale extends TabStatFragment implements View.OnClickListener {

    /**
     * Message codes for morePageHandler; SettingHandler acts only on MORE_PAGE_FETCH_DATA_SUCCESS.
     */
    public static final int MORE_PAGE_FETCH_DATA_SUCCESS = 0;
    public static final int MORE_PAGE_FETCH_DATA_FAIL = 1;
    public static final int MORE_PAGE_LOGINOUT_SUCCESS = 2;
    public static final int MORE_PAGE_LOGINOUT_FAIL = 3;
    public static final int MORE_PAGE_CHECK_VERSION_FAIL = 5;

    private View moreView;
    private TextView curVersionView;
    private ImageView newTipsView;
    private View checkProjectModeView;
    private RelativeLayout checkUpdateView;
    private CheckedTextView mMsgReceive;
    private CheckedTextView mMsgAudio;
    private CheckedTextView mMsgShake;
    private CheckedTextView mMsgNight;

    /**
     * Event id and labels passed to StatUtils.onEventSimple, one label per clickable setting.
     */
    private static final String MORE_EVENT_ID = "gengduo";
    private static final String MORE_EVENT_LABEL_MSG = "shezhi_jieshouxiaoxi";
    private static final String MORE_EVENT_LABEL_AUDIO = "shezhi_shengyin";
    private static final String MORE_EVENT_LABEL_SHAKE = "shezhi_zhendong";
    private static final String MORE_EVENT_LABEL_NIGHT = "shezhi_yejianmiandarao";
    private static final String MORE_EVENT_LABEL_UPDATE = "shezhi_jianchagengxin";

    private MoreRequestController moreFragmentController;
    private String newVersionApkDldUrl = "";
    private AppPreferences buPreference;

    /**
     * Created with the fragment, so it is ready before doCreateView hands it to
     * MoreRequestController.
     */
    private Handler morePageHandler = new SettingHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // buPreference is set here and read later by initView, refreshMsgState and onClick.
        buPreference = new AppPreferences(getActivity());
    }

    @Override
    public View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        moreView = inflater.inflate(R.layout.setting_fragment_sale, container, false);
        moreFragmentController = new MoreRequestController(morePageHandler, getActivity(), mapiService(), this);
        initView(moreView);
        return moreView;
    }

    private void initView(View view) {

        TextView title = (TextView) view.findViewById(R.id.main_top_title);
        title.setText(R.string.settings);

        checkUpdateView = (RelativeLayout) view.findViewById(R.id.check_update);
        checkProjectModeView = view.findViewById(R.id.project_debug);
        // The environment entry starts hidden, yet its label is still filled with the current
        // environment name and it has a click listener.
        checkProjectModeView.setVisibility(View.GONE);
        TextView curModeTxtView = (TextView) checkProjectModeView.findViewById(R.id.project_debug_tv);
        curModeTxtView.setText(EnvConfig.getInstance().getEnvironment().getName());
        newTipsView = (ImageView) view.findViewById(R.id.new_version_tips);
        curVersionView = (TextView) view.findViewById(R.id.cur_version);
        curVersionView.setText(getResourceString(R.string.more_app_version) + PackageUtil.getPackageInfo(getActivity()).versionName);

        checkUpdateView.setOnClickListener(this);
        checkProjectModeView.setOnClickListener(this);

        mMsgReceive = (CheckedTextView) view.findViewById(R.id.setting_msg_receive);
        mMsgReceive.setChecked(buPreference.isNotificationReceive());
        mMsgReceive.setOnClickListener(this);
        mMsgAudio = (CheckedTextView) view.findViewById(R.id.setting_msg_audio);
        mMsgAudio.setOnClickListener(this);
        mMsgShake = (CheckedTextView) view.findViewById(R.id.setting_msg_shake);
        mMsgShake.setOnClickListener(this);
        mMsgNight = (CheckedTextView) view.findViewById(R.id.setting_msg_night);
        mMsgNight.setOnClickListener(this);
        refreshMsgState();

    }

    /**
     * Reloads all four checked states from preferences. Audio, shake and night are enabled only
     * while message receiving is on, so turning receiving off greys them out but keeps their saved
     * values.
     */
    private void refreshMsgState() {
        mMsgReceive.setChecked(buPreference.isNotificationReceive());
        mMsgAudio.setChecked(buPreference.isNotificationAudio());
        mMsgShake.setChecked(buPreference.isNotificationShake());
        mMsgNight.setChecked(buPreference.isNotificationNightRefused());
        mMsgAudio.setEnabled(buPreference.isNotificationReceive());
        mMsgShake.setEnabled(buPreference.isNotificationReceive());
        mMsgNight.setEnabled(buPreference.isNotificationReceive());
    }

    /**
     * A null result is ignored. hasnew equal to 1 shows the tip, any other value hides it, and the
     * version label is rewritten from the installed package.
     */
    final void updateView(AccountInfo result) {
        if (result != null) {
            if (1 == result.hasnew) {
                newTipsView.setVisibility(View.VISIBLE);
            } else {
                newTipsView.setVisibility(View.GONE);
            }
            curVersionView.setText(getResourceString(R.string.more_app_version) + PackageUtil.getPackageInfo(getActivity()).versionName);
        }

    }


    @Override
    public void onDetach() {
        // Pending load and submit requests are aborted when the fragment leaves its activity, so
        // they are not left running afterwards.
        super.onDetach();
        if (moreFragmentController != null) {
            moreFragmentController.cancelLoad();
            moreFragmentController.cancelSubmit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.project_debug:
                EnvSwitchManager.create(getActivity()).openEnvSwitcher();
                break;
            case R.id.setting_msg_receive:
                StatUtils.onEventSimple(getActivity(), MORE_EVENT_ID, MORE_EVENT_LABEL_MSG);
                // Writes the inverse of what the view shows, then lets refreshMsgState redraw from
                // preferences. Example: receiving checked becomes false, so it unchecks and the
                // audio, shake and night switches become disabled.
                buPreference.setNotificationReceive(!mMsgReceive.isChecked());
                refreshMsgState();
                break;
            case R.id.setting_msg_audio:
                StatUtils.onEventSimple(getActivity(), MORE_EVENT_ID, MORE_EVENT_LABEL_AUDIO);
                buPreference.setNotificationAudio(!mMsgAudio.isChecked());
                refreshMsgState();
                break;
            case R.id.setting_msg_shake:
                StatUtils.onEventSimple(getActivity(), MORE_EVENT_ID, MORE_EVENT_LABEL_SHAKE);
                buPreference.setNotificationShake(!mMsgShake.isChecked());
                refreshMsgState();
                break;
            case R.id.setting_msg_night:
                StatUtils.onEventSimple(getActivity(), MORE_EVENT_ID, MORE_EVENT_LABEL_NIGHT);
                buPreference.setNotificationNightRefused(!mMsgNight.isChecked());
                refreshMsgState();
                break;
            case R.id.check_update:
                StatUtils.onEventSimple(getActivity(), MORE_EVENT_ID, MORE_EVENT_LABEL_UPDATE);
                // Only sets the manual-check flag on the UpdateChecker singleton; no check call is
                // made here.
                UpdateChecker.getInstance(getActivity()).setManualCheck(true);
                break;
            default:
                break;
        }
    }

    private String getResourceString(int resId) {
        return getResources().getString(resId);
    }

    @Override
    protected String getPageName() {
        return getResources().getString(R.string.page_settings);
    }
}
