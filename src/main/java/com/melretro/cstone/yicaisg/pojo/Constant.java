/*
 * App-wide constants built once when the class loads: the order state names and the image cache
 * path.
 */
package com.melretro.cstone.yicaisg.pojo;

import android.os.Environment;

import com.pelnoza.framework.constants.Constants;

import java.util.LinkedHashMap;

public class Constant {

    /**
     * 订单状态 → 名称, in tab order: 0 (全部) first, 664 last.
     */
    public static LinkedHashMap<Integer, String> ORDER_STATE = new LinkedHashMap<Integer, String>();

    static {
        ORDER_STATE.put(0, "全部");
        ORDER_STATE.put(496, "待付款");
        ORDER_STATE.put(497, "已付款");
        ORDER_STATE.put(606, "待发货");
        ORDER_STATE.put(498, "待签收");
        ORDER_STATE.put(499, "已签收");
        ORDER_STATE.put(664, "已取消");
    }

    /**
     * xUtils BitmapUtils 的磁盘缓存目录
     */
    public static String imgCachePath = Environment.getExternalStorageDirectory().getPath() + "/"
            + Constants.APPLICATION + "/imgcache";
}
