/*
 * Acts as the static entry point to a hybrid web-component runtime. init checks the configuration,
 * then builds the single instance. The constructor sets up the environment, the service registry,
 * the provider registry, a battery receiver and a spare view. init then seeds config-service
 * values: install directories, city codes and the injected JavaScript. Later static calls either
 * forward to services reached through ServiceRegistry or change shared static state: the host
 * table, the JSB-preload flag and the "jsCode" string that several methods append to. refreshComp,
 * setNativeAction, queryComponent and setPageStateMonitor do nothing before init, and
 * readAssetText reads instance, so init must come first.
 */
package com.baidu.bainuo.component;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.common.EnvType;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.config.LocalConfigChangedListener;
import com.baidu.bainuo.component.context.HybridBridge;
import com.baidu.bainuo.component.context.HybridView;
import com.baidu.bainuo.component.context.HybridViewPreloader;
import com.baidu.bainuo.component.runtime.RuntimeFlags;
import com.baidu.bainuo.component.env.BatteryReceiver;
import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ProviderRegistry;
import com.baidu.bainuo.component.provider.prehttp.PreHttp;
import com.baidu.bainuo.component.provider.proxy.ProxyProviderFactory;
import com.baidu.bainuo.component.scheme.IntentProvider;
import com.baidu.bainuo.component.scheme.SchemeInterceptor;
import com.baidu.bainuo.component.security.SecurityPolicyManager;
import com.baidu.bainuo.component.service.CompParamsCreator;
import com.baidu.bainuo.component.service.JsbPreloadManager;
import com.baidu.bainuo.component.service.PageStateMonitor;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * contrl logic of the hybrid <br />
 */
public final class DcpsAPI {

  final static String TAG = DcpsAPI.class.getSimpleName();
  private Application application;
  private static DcpsAPI instance;
  /**
   * Set by updateJsbString and cleared only by resetPreloadJsbEnv; preloadJSBEnv checks it so
   * intent parsing runs once until the flag is reset.
   */
  private static boolean preloadJsbEnv = false;

  /**
   * Maps a host string to a Boolean preload flag; the constructor registers "component" with true,
   * and hosts never added count as false in isHostExist.
   */
  private static  HashMap hosts = new HashMap();


  /**
   * 获取当前持有的com.baidu.bainuo.component.DcpsAPI实例的application，如果持有的实例为空则返回null。</br>
   * 
   * @return 当前的application
   */
  public static Application getApplication(){
    return instance != null?instance.application:null;
  }

  /**
   * 设置是否进行webview的预加载。</br>
   * 
   * @param enable - 是否允许预先加载一个webview
   */
  public static void setPreloadhHybridViewEnable(boolean enable) {
    HybridViewPreloader.setEnabled(enable);
  }

  public static void preload(Context context, Intent intent){
    HybridViewPreloader.preload(context,intent);
  }

  public static HybridView consumePreloadHybridView() {
    return HybridViewPreloader.takeSpareView();
  }

  public static void setHost(String host){
    hosts.put(host,true);
  }

  public static void setHost(String host, boolean preload){
    hosts.put(host,preload);
  }

  /**
   * Never returns null: an absent host and a host stored with false both yield false, e.g. after
   * setHost("x", false), isHostExist("x") is false.
   */
  public static Boolean isHostExist(String host){
    Boolean ret = (Boolean)hosts.get(host);
    if(ret==null){
      return false;
    }else{
      return ret;
    }
  }

  public static void setPreHttpEnabled(boolean enabled){
    PreHttp.setEnabled(enabled);
  }

  /**
   * Skipped entirely before init; the refresh outcome is handled by RefreshCompleteListener, which
   * reloads components or only logs.
   */
  public static void refreshComp(){
    if(instance != null){
      ServiceRegistry.getInstance().getConfigService().refresh(new RefreshCompleteListener());
    }
  }
  
  
  /**
   * initialize the api.<br />
   * 
   * attention : it won't do anything if the api has already been inited.
   * 
   */
  public static void init(DcpsConfiguration config) {
    String scheme = config.scheme;
    // The scheme must be one or more ASCII letters or digits, e.g. "bainuo" passes while "my-app",
    // "" or null throw IllegalArgumentException.
    Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
    boolean pass = scheme != null && !"".equals(scheme) && p.matcher(scheme).matches();
    
    if(!pass) {
      throw new IllegalArgumentException("scheme is illegal!");
    }
    if(config.application==null) {
      throw new IllegalArgumentException("application is null");
    }
    
    // Validation runs on every call, but set-up happens only on the first; a second call with a
    // different configuration changes nothing.
    if (instance == null) {
      // Built before anything else because the constructor initializes ServiceRegistry and
      // EnvManager, and readAssetText below reads instance.application.
      instance = new DcpsAPI(config.application, config.scheme, config.appKey,
          config.envType);
      CompConfigService configService = ServiceRegistry.getInstance()
          .getConfigService();
      configService.setValue("WebContentsDebuggingEnabled", String.valueOf(config.enableDebug));
  
      // The channel value goes to setUserAgent, the same call setChannelID makes, and
      // webviewUserAgent goes to setClientName.
      EnvManager.setUserAgent(config.channel);
      EnvManager.setClientName(config.webviewUserAgent);
      EnvManager.setFallbackId(config.cuid);
  
      Application application = config.application;
      ServiceRegistry serviceRegistry = ServiceRegistry.getInstance();
      if (serviceRegistry != null) {
        CompConfigService presetConfig = ServiceRegistry.getInstance().getConfigService();
        presetConfig.setValue("comp_presetconfig_path",
            "comps/presetconfig");
        presetConfig.setValue("comp_db_name", "comps");
  
        presetConfig.setValue("comp_internal_install_dir",
            application.getFileStreamPath("comps").getAbsolutePath());
        presetConfig.setValue("comp_external_install_dir",
            new File(application.getExternalFilesDir(null), "comps").getAbsolutePath());
        presetConfig.setValue("comp_tmp_dir",
            application.getFileStreamPath("tmp").getAbsolutePath());
        // Seeds jsCode with the bundled bridge script; the addJSAPI and addExternalJavascriptFile
        // methods append to this value, so later additions follow it. The value is null if the
        // asset cannot be read.
        presetConfig.setValue("jsCode",
            readAssetText("bnjs/jsb.js"));
      }
  
      CompConfigService cityConfig = ServiceRegistry.getInstance().getConfigService();
      // The remap flag decides which key receives a non-empty city code: "selectedCityCodeCached"
      // when true, "selectedCityCode" when false. A null or empty code stores nothing.
      cityConfig.setValue("remapNuomiCity", config.remapNuomiCity);
  
      if(config.selectedCitycode != null && !config.selectedCitycode.equals("")) {
        if(config.remapNuomiCity) {
          cityConfig.setValue("selectedCityCodeCached", config.selectedCitycode);
        }else {
          cityConfig.setValue("selectedCityCode", config.selectedCitycode);
        }
      }
      
      // The security policy reads the same config service that was just filled, so the bridge sees
      // these values.
      HybridBridge.init(new SecurityPolicyManager(configService));
  
      
      // initialize the component manager
      ServiceRegistry.getInstance().getCompManager().initialize();
    }
  }

  /**
   * The order matters: EnvManager and ServiceRegistry are initialized before the config service is
   * used to store the scheme.
   */
  private DcpsAPI(Application application, String scheme, String secretKey,
      EnvType envType) {
    this.application = application;
    
    EnvManager.init(application, envType, secretKey);
    ServiceRegistry.init(application);
    ServiceRegistry.getInstance().getConfigService().setValue("scheme", scheme);
  
    // creator of comp providers
    ProviderRegistry.init(new ProxyProviderFactory());
  
    BatteryReceiver batteryReceiver = new BatteryReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    // Registered on the application context, so the receiver gets battery updates for the whole
    // process lifetime.
    application.registerReceiver(batteryReceiver, intentFilter);
  
    // prepare a spare HybridView unless the flag is set
    if(!RuntimeFlags.debugEnabled){
      HybridViewPreloader.prepareSpareView(application);
    }

    setHost("component");
  }

  /**
   * set https enabled or not <br />
   * 
   * @param enable
   */
  public static void setHttpsEnabled(boolean enable) {
    EnvManager.setHttpsEnabled(enable);
  }

  public static boolean isHttpsEnabled() {
    return EnvManager.isHttpsEnabled();
  }
  
  /**
   * Parses only when the intent has a data URI whose host is registered with true and no preload
   * has happened yet; the time taken is logged in milliseconds.
   */
  public static void preloadJSBEnv(Intent intent){
    long x = SystemClock.elapsedRealtime();
    if(intent!=null){
      Uri uri = intent.getData();
      if(uri!=null && DcpsAPI.isHostExist(uri.getHost()) && !DcpsAPI.isPreloadJsbEnv()){
          DcpsAPI.updateJsbString(intent,null,true);
          Log.d(TAG,"preload jsbenv:"+(SystemClock.elapsedRealtime()-x)+"ms");
        }
      }
    }
  
  /**
   * Stores the given flag before parsing; passing false leaves preloadJSBEnv free to parse again
   * on its next call.
   */
  public static void updateJsbString(Intent dataIntent,Bundle bundle,boolean enable) {

    preloadJsbEnv = enable;
    JsbPreloadManager.getInstance().parseIntent(dataIntent,bundle);
  }

  public static void resetPreloadJsbEnv(){
    preloadJsbEnv = false;
  }
  
  public static boolean isPreloadJsbEnv() {
    return preloadJsbEnv;
  }
  

  /**
   * Ignored when no scheme service is available.
   */
  public static void remapSchemeHost(String origin,String target){
    if(ServiceRegistry.getInstance().getSchemeService()!=null){
      ServiceRegistry.getInstance().getSchemeService().addHostMapping(origin,target);
    }
  }
  

  /**
   * Sets an interceptor, while the non-deprecated overload of the same name sets an IntentProvider
   * instead.
   */
  @Deprecated
  public static void setSchemeHostInterceptor(SchemeInterceptor interceptor){
    if(ServiceRegistry.getInstance().getSchemeService()!=null){
      ServiceRegistry.getInstance().getSchemeService().setInterceptor(interceptor);
    }
  }

  public static void setSchemeHostInterceptor(IntentProvider intentProvider) {
    if(ServiceRegistry.getInstance().getSchemeService()!=null){
      ServiceRegistry.getInstance().getSchemeService().setIntentProvider(intentProvider);
    }
  }


  /**
   * add JS API and Provider to component execute environment <br />
   *
   * @param js - JS API context
   * @param providerMap - Provider Goup
   */
  public static void addJSAPIWithActionProviders(String js,HashMap<String,ActionProvider> providerMap){
    CompConfigService configService = ServiceRegistry.getInstance().getConfigService();
    if(configService!=null){
      if(js!=null){
        // Only the leading "javascript:" is stripped, as in the single-provider variant below.
        if(js.startsWith("javascript:")){
          js = js.replaceFirst("javascript:","");
        }
        // Code is appended with no separator, e.g. existing "a();" plus "javascript:b();" becomes
        // "a();b();".
        String jsCode = configService.getStringOrDefault("jsCode","");
        jsCode = jsCode+js;
        configService.setValue("jsCode",jsCode);
      }

      // Providers are registered independently of js, but only when the config service exists.
      if(providerMap!=null){
          ProviderRegistry.getInstance().registerProviders(providerMap);
      }
    }
  }
  
  public static void addJSAPIWithActionProvider(String js,String providerName,ActionProvider provider){
    CompConfigService configService = ServiceRegistry.getInstance().getConfigService();
    if(configService!=null){
      if(js!=null){
        if(js.startsWith("javascript:")){
          js = js.replaceFirst("javascript:", "");
        }
        String jsCode = configService.getStringOrDefault("jsCode","");
        jsCode = jsCode+js;
        configService.setValue("jsCode",jsCode);
      }

      // Needs both a name and a provider; js is handled separately, so either part may be supplied
      // alone.
      if(providerName!=null && provider!=null){
        ProviderRegistry.getInstance().registerProvider(providerName,provider);
      }
    }
  }
  
  /**
   * 
   *  添加自定义JS文件。路径可以是Assets下的地址，也可以是绝对路径。
   *  
   * @param path Assets下的地址或绝对路径
   * @param assets 是否为Assets下的资源
   */
  public static void addExternalJavascriptFile(String path,boolean assets){
      
    // Every failure is logged and swallowed. A missing path or a directory leaves js empty, and an
    // unreadable asset gives null, so nothing is appended in either case.
    try {
      if(!TextUtils.isEmpty(path)){
        
        String js = "";
        
        if(assets){
          js = readAssetText(path);
        }
        else{
          FileInputStream in = null;
          File file = new File(path);
          if(file.exists() && file.isFile()){
            try {
              in = new FileInputStream(file);
              js = StreamUtils.copyStreamToString(in);
            }
            catch (Exception e) {
              Log.e(TAG, "---addExternalJavascriptFile---readStream---", e);
            }
            finally{
              if(in!=null){
                StreamUtils.closeQuietly(in);
              }
            }
          }
        }
        
        if(!TextUtils.isEmpty(js)){
          // Uses the same leading-prefix stripping as the addJSAPI methods before appending to
          // jsCode.
          if(js.startsWith("javascript:")){
            js = js.replaceFirst("javascript:", ""); 
          }
          
          CompConfigService configService = ServiceRegistry.getInstance().getConfigService();
          
          String jsCode = configService.getStringOrDefault("jsCode","");
          jsCode = jsCode+js;
          configService.setValue("jsCode",jsCode);
        }
      }
      
    } catch (Exception e) {
      Log.e(TAG, "---addExternalJavascriptFile---error---", e);
    }
  }
  
  
  /**
   * 向Javascript层暴露Native的方法，可覆盖原来的action。providerName/action 用于在js端调用
   */
  public static void setNativeAction(String providerName,String action,BaseAction nativeAction){
    // Does nothing before init or when any argument is null. It adds the action to an existing
    // provider, replacing an action of the same name, or registers a new provider first.
    if(instance!=null){
      ProviderRegistry providerRegistry = ProviderRegistry.getInstance();
      if(providerName!=null && action!=null && nativeAction!=null){
        ActionProvider actionProvider = providerRegistry.getProvider(providerName);
        if(actionProvider==null){
          actionProvider = new ActionProvider();
          providerRegistry.registerProvider(providerName, actionProvider);
        }
        actionProvider.setAction(action, nativeAction);
      }
    }
  }
  
  /**
   * Add external cache data
   */
  public static void setConfigData(String key , Object value) {
    if(ServiceRegistry.getInstance().getConfigService()!=null) {
      // The "ext_" prefix keeps caller keys apart from internal keys such as "jsCode"; e.g.
      // setConfigData("token", v) stores under "ext_token". getConfigData and the per-key listener
      // methods add the same prefix, so callers always pass the bare key.
      key = "ext_" + key;
      ServiceRegistry.getInstance().getConfigService().setValue(key, value);
    }
  }
  
  /**
   * Get external cache data
   */
  public static Object getConfigData(String key , Class type) {
    Object obj = null;
    if(ServiceRegistry.getInstance().getConfigService()!=null) {
      key = "ext_" + key;
      obj = ServiceRegistry.getInstance().getConfigService().getObjectOfType(key, type);
    }
    return obj;
  }
  
  /**
   * add external cache data change listener
   */
  public static void addConfigDataChangedListener(String key , LocalConfigChangedListener listener) {
    if(ServiceRegistry.getInstance().getConfigService()!=null) {
      key = "ext_" + key;
      ServiceRegistry.getInstance().getConfigService().addLocalListener(key,listener);
    }
  }
  
  /**
   * remove external cache data change listener
   */
  public static void removeDataChangedListener(String key,LocalConfigChangedListener listener) {
    if(ServiceRegistry.getInstance().getConfigService()!=null) {
      key = "ext_" + key;
      ServiceRegistry.getInstance().getConfigService().removeLocalListener(key, listener);
    }
  }
  
  /**
   * remove external cache data change listener from all keys
   * 
   * @param listener
   */
  public static void removeDataChangedListener(LocalConfigChangedListener listener) {
    // No prefix is applied because the listener is removed from every key.
    if(ServiceRegistry.getInstance().getConfigService()!=null) {
      ServiceRegistry.getInstance().getConfigService().removeLocalListenerFromAll(listener);
    }
  }
  
  /**
   * Returns null before init instead of touching the component manager.
   */
  public static Component queryComponent(String schema){
    if(instance!=null) {
      return ServiceRegistry.getInstance().getCompManager().getComponent(schema);
    }else{
      return null;
    }
  }
  
  
  /**
   * 添加PageState监听
   * @param monitor
   */
  public static void setPageStateMonitor(PageStateMonitor monitor) {
    if(instance!=null){
      ServiceRegistry.getInstance().getStatisticsService().setPageStateMonitor(monitor);
    }
  }
  
  /**
   *  一般无需调用该方法，可通过init()的参数channel进行设置
   * @param channelID
   */
  public static void setChannelID(String channelID) {
    EnvManager.setUserAgent(channelID);
  }
  
  
  /**
   * 添加基础参数
   * @param params
   */
  public static void addBasicParams(Map<String, String> params){
    CompParamsCreator.setExtraParams(params);
  }
  
  /**
   * 在Activity执行onDestroy的时候执行
   */
  public static void onDestroy(){
    // Any exception while trimming caches is logged and not rethrown, so an Activity's onDestroy
    // is not interrupted.
    try{
      ServiceRegistry.getInstance().trimCaches();
    }catch (Exception e){
      Log.e("111","---onDestroy---"+e.getMessage());
    }
  }
  
  /**
   * 设置Tsmcid。
   * 
   * @param tsmcid
   */
  public static void setTsmcid(String tsmcid){
    // The value is stored through EnvManager's cached network type setter.
    EnvManager.setCachedNetworkType(tsmcid);
  }
  
  
  /**
   * Sizes the buffer from available() and decodes the bytes with the platform default charset. It
   * returns null when opening or reading throws IOException, and it requires instance to be set.
   */
  private static String readAssetText(String fileName) {
    String text = null;
    try {
      InputStream is = instance.application.getAssets().open(fileName);
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      text = new String(buffer);
    } catch (IOException ex) {
      Log.e(TAG, "inject script:'" + fileName + "' failed", ex);
    }
    return text;
  }

}
