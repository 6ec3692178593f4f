/*
 * Receives the result of the refresh started by DcpsAPI.refreshComp: on success it reloads the
 * component manager, otherwise it logs, and in both cases it sets preload permission to the
 * success flag.
 */
package com.baidu.bainuo.component;

import com.baidu.bainuo.component.context.HybridViewPreloader;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.util.Log;

final class RefreshCompleteListener implements ConfigService.RefreshListener {
  @Override
  public final void onRefreshComplete(boolean success) {
    if (success) {
      ServiceRegistry.getInstance().getCompManager().reload();
    } else {
      Log.i(DcpsAPI.TAG, "comp manifest refresh failed!");
    }
    HybridViewPreloader.setPreloadAllowed(success);
  }
}
