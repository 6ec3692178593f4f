package com.baidu.tuan.app.location;

import com.baidu.location.BDLocation;

public interface LocationService {

    /**
     * 获取定位的状态
     *
     * @return -1-定位失败 0-初始状态 1-正在定位 2-已有结果
     */
    public int getStatus();

    /**
     * 判断是否有有效定位
     *
     * @return true-有有效定位 false-无
     */
    public boolean hasValidLocation();

    /**
     * 获取当前定位信息
     */
    public BDLocation getLocation();

    /**
     * 开始定位
     *
     * @return 是否成功
     */
    public boolean start();

    /**
     * 停止定位
     */
    public void stop();

    /**
     * 重新定位
     *
     * @return 是否可以获取结果
     */
    public boolean refresh();

    /**
     * 添加定位结果监听器
     */
    public void addListener(LocationListener listener);

    /**
     * 移除定位结果监听器
     */
    public void removeListener(LocationListener listener);

}
