/*
 * Maps each channel name to one shared Strategy instance. The map is filled once, when the class
 * loads, with five channels; Creator looks entries up and TEPushManager iterates them.
 */
package com.velralio.push.core;

import static com.velralio.push.constant.PushConstant.CHANNEL_HONOR;
import static com.velralio.push.constant.PushConstant.CHANNEL_HUAWEI;
import static com.velralio.push.constant.PushConstant.CHANNEL_OPPO;
import static com.velralio.push.constant.PushConstant.CHANNEL_VIVO;
import static com.velralio.push.constant.PushConstant.CHANNEL_XM;

import com.velralio.push.channel.honor.HonorFactory;
import com.velralio.push.channel.huawei.HuaweiFactory;
import com.velralio.push.channel.oppo.OppoFactory;
import com.velralio.push.channel.vivo.VivoFactory;
import com.velralio.push.channel.xiaomi.XiaomiFactory;
import com.velralio.push.interfaces.Strategy;

import java.util.HashMap;

public class PushChannelFactory {

    /**
     * TEPushManager walks these values for openPush and closePush, and HashMap gives them no
     * defined order.
     */
    public static HashMap<String, Strategy> channelFactory = null;

    static {
        channelFactory = new HashMap<>();
        channelFactory.put(CHANNEL_XM, new XiaomiFactory());
        channelFactory.put(CHANNEL_HUAWEI, new HuaweiFactory());
        channelFactory.put(CHANNEL_VIVO, new VivoFactory());
        channelFactory.put(CHANNEL_OPPO, new OppoFactory());
        channelFactory.put(CHANNEL_HONOR, new HonorFactory());
    }

    /**
     * Returns null for any channel name that is not put in the static block.
     */
    public static Strategy Creator(String channel) {
        return channelFactory.get(channel);
    }
}
