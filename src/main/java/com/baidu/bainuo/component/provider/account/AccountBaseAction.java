/*
 * Shared base for account actions: supplies the request service and builds each endpoint by
 * joining the environment host with a fixed path.
 */
package com.baidu.bainuo.component.provider.account;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.dataservice.mapi.MApiService;

public abstract class AccountBaseAction extends BaseAction {
    /**
     * Fetched from ServiceRegistry when the action is constructed; subclasses use it both to run
     * requests and to abort them.
     */
    protected MApiService apiService = ServiceRegistry.getInstance().getMApiService();

    protected String getBaseUrl() {
        return EnvManager.getHost();
    }

    protected String getBdussConfig() {
        return "/dcpsserver/common/checkbduss";
    }

    protected String getUrlConfig() {
        return "/dcpsserver/common/getinfobyid";
    }

    protected String getCommonUrlConfig() {
        return "/naserver/user/tpuserinfo";
    }
}
