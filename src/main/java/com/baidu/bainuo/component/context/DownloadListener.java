/*
 * Receives sync progress and completion for one component and turns them into LoadCallback
 * results, each posted to the loader's mainHandler. On success it looks the component up again and
 * checks that the requested page exists before reporting. On failure it hands the error to
 * ErrorDispatchRunnable, together with the old component and page held here. Those two are null
 * unless ComponentLoader kept a valid old version while a sync was already running.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.assembler.ComponentInstaller;
import com.baidu.bainuo.component.utils.HandlerUtils;
import com.baidu.tuan.core.util.Log;

final class DownloadListener implements com.baidu.bainuo.component.compmanager.ComponentLoader.ComponentSyncCallback{

    final ComponentLoader loader;
    
    final ComponentLoader.LoadCallback callback;
    
    final String pageName;
    
    final Component component;
    
    final CompPage page;
    
    DownloadListener(final ComponentLoader loader, final ComponentLoader.LoadCallback callback,
            final String pageName, final Component component,
            final CompPage page) {
        this.loader = loader;
        this.callback = callback;
        this.pageName = pageName;
        this.component = component;
        this.page = page;
    }
    
    @Override
    public final void onProgress(String compId, int progress, long totalBytes,
            long downloadedBytes) {
        // The log string is built only when Log.isLoggable accepts the level.
        if (Log.isLoggable(3)) {
            Log.i("srcomp", "compId: " + compId + " 进度同步: progress:"
                    + progress + " totalBytes:" + downloadedBytes);
        }
        // Each progress event becomes one SYNCING callback on the main thread.
        HandlerUtils.post(new ProgressRunnable(this, progress, totalBytes, downloadedBytes), loader.mainHandler);
       
    }
    
    @Override
    public final void onComplete(String compId, boolean complete, ComponentInstaller.LoadResult errorInfo) {
        if (complete) {// 装配成功
            // The component is looked up again because the sync has just installed a package; the
            // component held by this listener is only the fallback.
            Component _componentAgain = loader.componentManager.queryComponent(compId);
            if (_componentAgain == null) {
                Log.i("srcomp", "同步完成,返回成功，但未找到组件包");
                // success 实际为失败了，原因是无法找到对应的包。
                HandlerUtils.post(new SyncFailedUnknownRunnable(this), loader.mainHandler);
            } else {
                CompPage _compPageAgain = _componentAgain
                        .getPage(pageName);

                if (_compPageAgain == null) {
                    Log.i("srcomp", "同步完成,page 丢失");
                    HandlerUtils.post(new MissPageRunnable(this), loader.mainHandler);
                } else {
                    Log.i("srcomp", "同步完成,page 正常");
                    // 本地存在，直接进入组件
                    // 信息校验成功。
                    loader.componentManager.loadComponent(compId);
                    // componentManager.loadComponent runs on the thread that reports completion;
                    // only the SUCCESS callback is posted.
                    HandlerUtils.post(new SuccessRunnable(this, _componentAgain, _compPageAgain),
                            loader.mainHandler);
                }
            }
        } else {// 装配失败
            // Every failure, retryable or not, is mapped to a status in ErrorDispatchRunnable.
            HandlerUtils.post(new ErrorDispatchRunnable(this, errorInfo), loader.mainHandler);
        }
    }

}
