/*
 * Login response model filled by Gson and passed to AppPreferences.saveLogin. It is Serializable
 * with a fixed serialVersionUID, which keeps serialized copies readable after compatible field
 * changes.
 */
package com.baidu.nuomi.sale.login;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * 登录返回实体
 */
public class LoginAccount implements KeepAttr, Serializable {
    public String ticket;
    public String userid;
    public String name;
    public String entityName;
    public String cityName;
    public String staffNo;
    public long cityid;
    public int cityType;
    /**
     * Decides login outcome: zero or below is refused in LoginSuccessTask, while 8 and 9 route to
     * different home screens from every other value.
     */
    public int accessId;
    public String avatar;
    public String groupName;
    public String groupLeader;

    public String username;

    private static final long serialVersionUID = 2697667883586228680L;
}
