/*
 * Keeps the app's persistent settings in the default SharedPreferences file of the context given
 * to the constructor: the signed-in account, the chosen server environment, update and version
 * bookkeeping, push binding ids, notification switches, device size and the last location. Each
 * setter opens an editor and commits at once, so the write is finished when the call returns. Each
 * getter returns a fixed default when its key is absent. saveLogin and clearLogin write and remove
 * the login keys as a group, and isLoggedIn reads only the ticket among them.
 */
package com.baidu.nuomi.sale.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.login.LoginAccount;
import com.baidu.nuomi.sale.merchant.LocationUtil;

/**
 * 应用全局配置
 */
public final class AppPreferences {

	/**
	 * 共享参数
	 */
	private SharedPreferences prefs;
	private Context context;
	/**
	 * Every accessor below except savePreference works on the default shared preferences of this
	 * context.
	 */
	public AppPreferences(Context ctx) {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		context = ctx;
	}

	/**
	 * Writes the account fields in one editor and commits them together, returning what commit
	 * reports; a null account writes nothing and returns false. City type is stored as 1 for every
	 * account, so isCityTypeOne holds after any successful save. Username and access id are not
	 * part of this write and come from setUsername and setAccessId.
	 */
	public boolean saveLogin(LoginAccount account) {
		if(account != null) {
			SharedPreferences.Editor editor = prefs.edit()
				.putString("LOGIN_TICKET", account.ticket)
				.putString("LOGIN_USERID", account.userid)
				.putString("LOGIN_NICKNAME", account.name)
				.putLong("LOGIN_CITYID", account.cityid)
				.putString("LOGIN_CITYNAME", account.cityName)
				.putString("LOGIN_AVATAR_URL", account.avatar)
				.putInt("LOGIN_CITY_TYPE", 1)
                .putString("LOGIN_USER_STAFF_NO", account.staffNo)
                .putString("LOGIN_USER_ENTITY_NAME", account.entityName)
                .putString("LOGIN_USER_GROUP_NAME", account.groupName)
                .putString("LOGIN_USER_GROUP_LEADER", account.groupLeader);
			return editor.commit();
		}
		return false;
	}
	/**
	 * Removes every login key, including username, master flag and access id, which saveLogin does
	 * not write, and ignores the commit result. Afterwards the getters fall back to their
	 * defaults: the ticket is empty so isLoggedIn is false, city id is 0, city type is 0 and
	 * access id is 0.
	 */
	public void clearLogin() {
		prefs.edit()
				.remove("LOGIN_USERNAME")
				.remove("LOGIN_USERID")
				.remove("LOGIN_ISMASTER")
				.remove("LOGIN_TICKET")
				.remove("LOGIN_AVATAR_URL")
				.remove("LOGIN_CITYID")
				.remove("LOGIN_CITYNAME")
				.remove("LOGIN_NICKNAME")
				.remove("LOGIN_CITY_TYPE")
                .remove("LOGIN_USER_ACCESS_ID")
                .remove("LOGIN_USER_STAFF_NO")
                .remove("LOGIN_USER_GROUP_NAME")
                .remove("LOGIN_USER_GROUP_LEADER")
                .remove("LOGIN_USER_ENTITY_NAME").commit();
	}

	public EnvConfig.ServerEnvironment getProjectMode() {
		// Falls back to the ONLINE environment's id when no mode was ever stored; fromId maps the
		// stored int back to an environment.
		int themeId = prefs.getInt("PROJECT_MODE_ADDRESS",
				EnvConfig.ServerEnvironment.ONLINE.getId());
		return EnvConfig.ServerEnvironment.fromId(themeId);
	}
	public void setProjectMode(EnvConfig.ServerEnvironment Mode) {
		// Stores only the environment's id; a null Mode throws NullPointerException before
		// anything is written.
		prefs.edit().putInt("PROJECT_MODE_ADDRESS", Mode.getId()).commit();
	}

	/*
	 * 当前用户
	 */
	public boolean isLoggedIn() {
		// Login state is judged by the ticket alone: an absent key yields the empty default, which
		// counts as logged out.
		return !TextUtils.isEmpty(getTicket());
	}

    public boolean hasAccessId() {
        // Only -1, the fallback used here, counts as absent, whereas getAccessId falls back to 0;
        // any stored value, 0 included, makes this true.
        return prefs.getInt("LOGIN_USER_ACCESS_ID", -1) != -1;
    }

	public void setUsername(String username) {
		prefs.edit().putString("LOGIN_USERNAME", username).commit();
	}
	public String getUsername() {
		return prefs.getString("LOGIN_USERNAME", "");
	}
	public String getUserId() {
		return prefs.getString("LOGIN_USERID", "");
	}
	public int getMasterFlag() {
		// -1 when no flag is stored; nothing in this class writes this key, and only clearLogin
		// removes it.
		return prefs.getInt("LOGIN_ISMASTER", -1);
	}
	public String getTicket() {
		return prefs.getString("LOGIN_TICKET", "");
	}
	public String getNickname() {
		return prefs.getString("LOGIN_NICKNAME", "");
	}
	public long getCityId() {
		return prefs.getLong("LOGIN_CITYID", 0);
	}
	public String getCityName() {
		return prefs.getString("LOGIN_CITYNAME", "");
	}
    public String getStaffNo() {
        return prefs.getString("LOGIN_USER_STAFF_NO", "");
    }
    public String getGroupName() {
        return prefs.getString("LOGIN_USER_GROUP_NAME", "");
    }
    public String getGroupLeader() {
        return prefs.getString("LOGIN_USER_GROUP_LEADER", "");
    }
    public String getEntityName() {
        return prefs.getString("LOGIN_USER_ENTITY_NAME", "");
    }
	public int getCityType() {
		// 0 when unset and 1 after saveLogin, so isCityTypeOne separates saved accounts from an
		// empty store.
		return prefs.getInt("LOGIN_CITY_TYPE", 0);
	}

	public void setAccessId(int accessId) {
		prefs.edit().putInt("LOGIN_USER_ACCESS_ID", accessId).commit();
	}

    public int getAccessId() {
        return prefs.getInt("LOGIN_USER_ACCESS_ID", 0);
    }

	public boolean isCityTypeOne() {
		return getCityType() == 1;
	}

	/*
	 * 更新配置信息
	 */
	public String getLastUpdateVersion() {
		// Defaults to the string "1" when no update version has been recorded.
		return prefs.getString("LAST_UPDATE_VERSION", "1");
	}
	public void setLastUpdateVersion(String lastUpdateVersion) {
		prefs.edit().putString("LAST_UPDATE_VERSION", lastUpdateVersion).commit();
	}

    public int getVersionCode() {
        return prefs.getInt("VERSION_CODE", 0);
    }
    public void setVersionCode(int versionCode) {
        prefs.edit().putInt("VERSION_CODE", versionCode).commit();
    }

    public int getVersionCodeForSettingStart() {
        // Kept under its own key, so it can differ from getVersionCode; 0 when never set.
        return prefs.getInt("VERSION_CODE_FOR_SETTING_START", 0);
    }

    public void setVersionCodeForSettingStart(int vc) {
        prefs.edit().putInt("VERSION_CODE_FOR_SETTING_START", vc).commit();
    }


	public long getLastUpdateTime() {
        return prefs.getLong("LAST_UPDATE_TIME", 0);
    }
    public void setLastUpdateTime(long time) {
		prefs.edit().putLong("LAST_UPDATE_TIME", time).commit();
	}

	public void savePreference(Context context, String key, String value) {
		// Writes to a separate private file named preference_mid, obtained from the passed context
		// rather than from prefs, so none of this class's getters read the value back.
		context.getSharedPreferences("preference_mid", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/** The common text sent with every visit end; empty until one is saved. */
	public String getCommonText() {
		return prefs.getString("common_text", "");
	}

	public void setVisitShopEditWidth(int width) {
		prefs.edit().putInt("visit_shop_edit_width", width).commit();
	}
	public int getVisitShopEditWidth() {
		return prefs.getInt("visit_shop_edit_width", 0);
	}

	public void setBdAppId(String bdAppId) {
		prefs.edit().putString("bdappid", bdAppId).commit();
	}
	public String getBdAppId() {
		return prefs.getString("bdappid", "");
	}

	public void setBdChannelId(String bdChannelId) {
		prefs.edit().putString("bdchannelid", bdChannelId).commit();
	}
	public String getBdChannelId() {
		return prefs.getString("bdchannelid", "");
	}

	public void setBdUserId(String bdUserId) {
		prefs.edit().putString("bduserid", bdUserId).commit();
	}
	public String getBdUserId() {
		return prefs.getString("bduserid", "");
	}
	public void setRequestId(String requestId){
		prefs.edit().putString("requestId", requestId).commit();
	}

	public boolean isNotificationReceive() {
		// All four notification switches default to true until a value is stored.
		return prefs.getBoolean("notification_receive", true);
	}
	public void setNotificationReceive(boolean notificationReceive) {
		prefs.edit().putBoolean("notification_receive", notificationReceive).commit();
	}
	public boolean isNotificationAudio() {
		return prefs.getBoolean("notification_audio", true);
	}
	public void setNotificationAudio(boolean notificationAudio) {
		prefs.edit().putBoolean("notification_audio", notificationAudio).commit();
	}
	public boolean isNotificationShake() {
		return prefs.getBoolean("notification_shake", true);
	}
	public void setNotificationShake(boolean notificationShake) {
		prefs.edit().putBoolean("notification_shake", notificationShake).commit();
	}
	public boolean isNotificationNightRefused() {
		return prefs.getBoolean("notification_night_refused", true);
	}
	public void setNotificationNightRefused(boolean b) {
		prefs.edit().putBoolean("notification_night_refused", b).commit();
	}

	public int getUsingPush() {
		// 1 when unset; nothing in this class stores this key.
		return prefs.getInt("usingpush", 1);
	}

    //标记是否与sale server绑定成功
    public boolean isBindToSaleServer() {
        return prefs.getBoolean("bindToSaleServer", false);
    }
    public void setBindToSaleServer(boolean yes) {
        prefs.edit().putBoolean("bindToSaleServer", yes).commit();
    }

    /**
     * 照片传输是否失败
     */
    public boolean isPhotoTransferFailed() {
        return prefs.getBoolean("photo_transfer_failed", false);
    }

    /**
     *  最后一次新增deal的时间
     */
    public long getLastNewDealTime() {
        // -1 when no time was stored, which keeps "never" apart from a stored 0.
        return prefs.getLong("LAST_NEW_DEAL_TIME", -1);
    }

    public void setLastNewDealTime(long time) {
        prefs.edit().putLong("LAST_NEW_DEAL_TIME", time).commit();
    }

    /**
     *  最后一次新增deal和铺货deal的时间
     */
    public long getLastNewDealAndDistributeDealTime() {
        // Separate key from getLastNewDealTime, with the same -1 fallback.
        return prefs.getLong("last_newdealanddistributedeal_time", -1);
    }

    public void setLastNewDealAndDistributeDealTime(long time) {
        prefs.edit().putLong("last_newdealanddistributedeal_time", time).commit();
    }

    public void setDeviceCuid(String cuid) {
        prefs.edit().putString("DEVICE_CUID", cuid).commit();
    }

    public String getDeviceCuid() {
        return prefs.getString("DEVICE_CUID", "");
    }

    public void setDeviceWidth(int width) {
        prefs.edit().putInt("DEVICE_WIDTH", width).commit();
    }

    public int getDeviceWidth() {
        // Width and height are 0 until the setters store them.
        return prefs.getInt("DEVICE_WIDTH", 0);
    }

    public void setDeviceHeight(int height) {
        prefs.edit().putInt("DEVICE_HEIGHT", height).commit();
    }

    public int getDeviceHeight() {
        return prefs.getInt("DEVICE_HEIGHT", 0);
    }

    public void setLocation(LocationUtil.LocationInfo location) {
        // The location is kept as a JSON string produced by CommonUtils.toJson.
        prefs.edit().putString("NUOMI_LOCATION", CommonUtils.toJson(location)).commit();
    }

    public LocationUtil.LocationInfo getLocation() {
        // Parses the stored JSON back into a LocationInfo. When nothing was stored, the empty
        // default is handed to fromJson, so that case yields whatever fromJson returns for empty
        // input.
        return CommonUtils.fromJson(LocationUtil.LocationInfo.class, prefs.getString("NUOMI_LOCATION", ""));
    }
}
