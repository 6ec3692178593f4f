package com.baidu.tuan.core.accountservice;

import com.baidu.sapi2.callback.Web2NativeLoginCallback;

/**
 * 业务账号服务。
 * 
 */
public interface AccountService {
    /**
     * 当前账号是否已经登录。
     * 
     * @ui 高
     * @return 当前账号是否已经登录。
     */
    boolean isLogin();

    /**
     * 获取当前登录账号信息。
     * 
     * @ui 高
     * @return 当前登录账号信息，如果当前没有登录账号，则返回空。
     */
    BDAccount account();

    /**
     * 获取当前登录账号信息。
     * 
     * @ui 高
     * @param refresh 表示从账号服务中重新获取信息。
     * @return 当前登录账号信息，如果当前没有登录账号，则返回空。
     */
    BDAccount account(boolean refresh);

    /**
     * 更新阿拉丁手机号。
     * 
     * @ui 低
     * @param nuomiTel 阿拉丁手机号。
     */
    void updateNuomiTel(String nuomiTel);

    /**
     * 从通行证同步手机号。
     * 
     * @ui 低
     */
    void updatePassTel();

    /**
     * 登陆
     * 
     * @ui 高
     */
    void login(LoginListener l);

    /**
     * 取消登陆callback
     */
    void cancelLogin(LoginListener listener);

    /**
     * 直接调用登陆
     * 
     * @ui 高
     */
    void bdlogin(LoginListener l);

    /**
     * 注册
     * 
     * @ui 高
     */
    void signup(LoginListener l);

    /**
     * 注销。 执行注销通常发生在用户主动点击退出时，注销后不会提醒用户后续处理，只会通过账单变更事件告知用户登陆状态已注销。 方法可多次调用。
     */
    void logout();

    /**
     * 添加账号状态变更监听器。
     * 
     * @ui 高
     * @param listener 账号状态变更监听器。
     */
    void addListener(AccountListener listener);

    /**
     * 删除账号状态变更监听器。
     * 
     * @ui 高
     * @param listener 账号状态变更监听器。
     */
    void removeListener(AccountListener listener);

    /**
     * Called whenever the login state may have changed, for example after a dynamic password login
     * ends, successfully or not. Listeners added through addListener are told, and a login
     * listener still waiting gets its success or failure result.
     */
    void dispatchAccountChanged();

    /**
     * 获取图形验证码。
     */
    void getCaptchaResult(CaptchaHandler handler);

    /**
     * 获取动态密码。
     */
    void getDynamicPwd(DynamicPwdCaptchaHandler handler, String phoneNumber,
            String verifyCode);

    /**
     * 动态密码登录。
     */
    void dynamicPwdLogin(DynamicPwdHandler handler, String phoneNumber,
            String dynamicPwd);

    /**
     * 取消动态密码登录。
     */
    void cancelDynamicPwdLogin(DynamicPwdHandler handler);

    /**
     * 设置密码。
     */
    void writePass(DynamicPwdHandler handler, String password);

    /**
     * 取消密码设置。
     */
    void cancelWritePass(DynamicPwdHandler handler);

    /**
     * web 登录回调
     */
    void web2NativeLogin(Web2NativeLoginCallback callback);
}
