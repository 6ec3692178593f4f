/*
 * Login screen. On creation it reads the SPLASH_LOGIN extra, reapplies the environment through
 * EnvSwitchManager, and wires the username field, password field and login button. A login click
 * checks both fields, encrypts the password with TripleDesCipher, Base64-encodes the result, and
 * sends a POST StringRequest behind a cancellable loading dialog. LoginSuccessTask later calls
 * purifyDraftsByAccessId, toBindPushServer and doDirect on this fragment, in that order, which is
 * why those methods and usernameEditText are package-visible.
 */
package com.baidu.nuomi.sale.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.RequestManager;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.TripleDesCipher;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.dao.entity.FirmRecord;
import com.baidu.nuomi.sale.http.HttpRequest;
import com.baidu.nuomi.sale.setting.EnvSwitchManager;
import com.baidu.nuomi.sale.task.StringRequest;
import com.baidu.nuomi.sale.view.ClearableEditTextHelper;
import com.baidu.tuan.core.util.Base64Utils;
import com.baidu.tuan.util.Logger;

import java.util.LinkedList;

/**
 * 登录界面
 */
public class LoginFragmentSale extends StatFragment implements View.OnClickListener {

    /**
     * Intent extra key, read as a boolean into isSplashLogin and defaulting to false when absent.
     */
    public static final String SPLASH_LOGIN = "SPLASH_LOGIN";

    /**
     * Package-visible because LoginSuccessTask reads the typed username as a fallback for both the
     * stored username and the account name.
     */
    ClearableEditTextHelper usernameEditText;
    private ClearableEditTextHelper passwordEditText;
    private Button loginButton;
    private View checkProjectModeView;

    private boolean isSplashLogin;

    private int smack;

    @Override
    public View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity().getIntent() != null) {
            isSplashLogin = this.getActivity().getIntent().getBooleanExtra(SPLASH_LOGIN, false);
        } else {
            isSplashLogin = false;
        }

        EnvSwitchManager.create(this.getActivity()).reapplyEnv();

        View root = inflater.inflate(R.layout.login_fragment_sale, container, false);

        usernameEditText = new ClearableEditTextHelper(root);

        EditText pwdtv = (EditText) root.findViewById(R.id.edit_password_input);
        View passwordClearBtn = root.findViewById(R.id.edit_password_clear);
        passwordEditText = new ClearableEditTextHelper(pwdtv, passwordClearBtn);
        loginButton = (Button) root.findViewById(R.id.btn_login);
        checkProjectModeView = root.findViewById(R.id.project_debug);
        // Hidden by default but still wired to onClick, which opens the environment switcher.
        checkProjectModeView.setVisibility(View.GONE);
        TextView projectDebugModeTv = (TextView) checkProjectModeView.findViewById(R.id.project_debug_tv);

        projectDebugModeTv.setText(EnvConfig.getInstance().getEnvironment().getName());

        loginButton.setOnClickListener(this);
        checkProjectModeView.setOnClickListener(this);
        return root;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // The login tap is logged as a statistics event before validation, so taps with empty
            // fields are counted too.
            StatUtils.onEventRes(getActivity(), R.string.event_id_denglu, R.string.event_id_denglu_label_denglu, 1);

            String username = usernameEditText.getText();
            String pwd = passwordEditText.getText();

            // Both fields must be non-empty. Otherwise only a toast shows, no dialog appears and
            // no request is sent.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
                UiUtils.showToastById(R.string.login_toast_null);
            } else {
                // 隐藏键盘
                hideSoftInput();

                startLoginRequest(username, pwd);
            }

        } else if (v.getId() == R.id.project_debug) {
            EnvSwitchManager.create(getActivity()).openEnvSwitcher();
        }

    }

    /**
     * 开始登录请求流程
     */
    private void startLoginRequest(final String userName, String password) {
        byte[] bytes;
        try {
            // getBytes uses the platform default charset. Any cipher failure aborts the login with
            // a toast, before any dialog or request exists.
            bytes = TripleDesCipher.encrypt(password.getBytes());
        } catch (Exception e1) {
            e1.printStackTrace();

            UiUtils.showToast("unknown login exception!!!");
            return;
        }

        final HttpRequest request = new HttpRequest("POST", "/tapi/tuan/out/sale/login");
        request.addParam("username", userName);
        request.addParam("password", Base64Utils.encode(bytes));

        RequestManager mngr = RequestManager.getInstance(getActivity().getApplicationContext());
        final StringRequest req = new StringRequest(mngr.getHttpService(), request, new LoginCallback(this));
        // The dialog is shown before the request is executed. Cancelling it cancels req through
        // CancelLoadingListener.
        showLoadingDialog(false, new CancelLoadingListener(this, req));
        mngr.execute(req);
    }

    /**
     * 当前版本为2.2.0且accessId为2、3、5、6、7时，删除草稿表中firmType为1或3的草稿。
     */
    final void purifyDraftsByAccessId(int newAccessId) {
        // Runs from a task posted on the main thread, so the fragment may already lack an
        // activity, in which case nothing is deleted.
        if (getActivity() == null) {
            return;
        }
        try {
            // Any failure reading the version or querying and deleting drafts is caught, printed
            // and logged, so the success flow continues.
            String appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;

            // Only an exact versionName match proceeds, and any other version skips the whole
            // step. Even on a match, accessId 4 or 8 deletes nothing, while for 2, 3, 5, 6 or 7
            // drafts of firmType 1 or 3 are removed one by one by firmId.
            if (!TextUtils.isEmpty(appVersion) && appVersion.equals("2.2.0")) {
                if (newAccessId == 2 || newAccessId == 3 || newAccessId == 5
                        || newAccessId == 6 || newAccessId == 7) {
                    LinkedList<FirmRecord> drafts = DraftDao.getAllDrafts(getActivity());

                    if (drafts != null && !drafts.isEmpty()) {
                        for (FirmRecord fr : drafts) {
                            if (fr.firmType == 1 || fr.firmType == 3) {
                                DraftDao.deleteByFirmId(getActivity(), fr.firmId);
                            }
                        }
                    }
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            Logger.error("purifyDraftsByAccessId failed...");
        }
    }

    /**
     * Called by LoginSuccessTask even when the parsed account is null, but not when accessId is
     * zero or below.
     */
    final void toBindPushServer() {
        //百度云推送绑定
        PushManager.startWork(getActivity(), 0, "YOUR_BAIDU_PUSH_API_KEY");
    }

    /**
     * Chooses the home screen from accessId and stores whether notifications are received. Values
     * 8 and 9 open their own screens with notifications off; every other value opens the tabbed
     * home with notifications on. Each branch finishes the login activity.
     */
    final void doDirect(int accessId) {
        if (SaleTypeChecks.isType8(accessId)) {
            showParttimeHomeActivity();
            new AppPreferences(getActivity()).setNotificationReceive(false);
        } else if (SaleTypeChecks.isType9(accessId)) {
            showAccomHomeActivity();
            new AppPreferences(getActivity()).setNotificationReceive(false);
        } else {
            showHomeTabActivity();
            new AppPreferences(getActivity()).setNotificationReceive(true);
        }
    }

    /**
     * Each show method starts a view intent for an app URI and then finishes the hosting activity,
     * so pressing back does not return to the login screen.
     */
    private void showHomeTabActivity() {
        // 跳转到首页
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("btm://home")));
        getActivity().finish();
    }

    private void showParttimeHomeActivity() {
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("btm://obtainrelatedstores")));
        getActivity().finish();
    }

    private void showAccomHomeActivity() {
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("btm://accompanyhome")));
        getActivity().finish();
    }

    @Override
    protected String getPageName() {
        // Page name reported through StatFragment, taken from the login title string.
        return this.getString(R.string.login_title);
    }
}
