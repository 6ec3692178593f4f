/*
 * Groups device and app descriptors with an array of StatData; StatisticsCacheHelper serializes it
 * with Gson and fills only logdata itself.
 */
package com.baidu.tuan.core.statisticsservice.bean;

/**
 * 一个上传文件：设备信息和一批统计记录。
 */
public class StatDataSuite {

    public String log_version;

    public String app_version;

    public String terminal;

    public String device;

    public String os;

    public String sw;

    public String sh;

    public String sdpi;

    public String appname;

    public String channel;

    public StatData[] logdata;
}
