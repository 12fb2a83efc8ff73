/*
 * Keeps one shared recorder that turns page startup, page load and click calls into Event objects,
 * queues them in an EventQueue and passes batches to a ConnectionQueue. An init method must run
 * first: it stores the Application in mContext, and the first read of
 * SaviorInnerSingle.innerSingle runs the constructor, which wires a GreenDaoHelper into both
 * queues, starts a session and flushes events already queued. Each record method builds a
 * namespace of the form ui.<prefix>.<page>.<kind>, queues the event, and forwards a batch once the
 * queue size reaches AppConstants.SAVIOR_EVENT_SEND_SIZE. The static oldrf and newrf hold the
 * previous and current page names across show and click calls.
 */
package com.velralio.android.tracelessdot;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velralio.android.tracelessdot.entity.Business;
import com.velralio.android.tracelessdot.entity.Event;
import com.velralio.android.tracelessdot.localLifecycle.ConnectionQueue;
import com.velralio.android.tracelessdot.localLifecycle.EventQueue;
import com.velralio.android.tracelessdot.localLifecycle.utils.GreenDaoHelper;
import com.velralio.android.tracelessdot.tracelessEvent.TracelessShowLifecycleImpl;
import com.velralio.ceqcrm.utils.AppConstants;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Savior {

    private Savior() {
    }

    /**
     * Read by the SaviorInnerSingle constructor, which passes it to TracelessShowLifecycleImpl and
     * GreenDaoHelper, so it has to be set before that class is first initialised.
     */
    public static Application mContext;
    public static int appv;
    /**
     * Filled by initBusinessMap when the singleton is built.
     */
    public static Map<String, String> businessMap = new HashMap<String, String>();
    // click 配置列表
    public static Map<String, String> clickMap = new HashMap<String, String>();
    public static String md5 = "";

    /**
     * mContext is assigned before innerSingle is read, and that read is what triggers the nested
     * class's initialisation, so the constructor already sees the Application. Later calls only
     * replace mContext; the singleton is never rebuilt.
     */
    public static SaviorInnerSingle init(Application mApplication) {
        mContext = mApplication;
        return SaviorInnerSingle.innerSingle;
    }

    /**
     * Also stores the app version and the debug flag in Config.isDebug before the singleton can be
     * created.
     */
    public static SaviorInnerSingle init(boolean isDebug,
                                         int version, Application mApplication) {
        appv = version;
        Config.isDebug = isDebug;
        mContext = mApplication;

        return getInstance();
    }

    /**
     * Sets nothing itself; if this is the first access, the constructor runs with whatever
     * mContext holds, which is null unless an init ran.
     */
    public static synchronized SaviorInnerSingle getInstance() {
        return SaviorInnerSingle.innerSingle;
    }

    public static class SaviorInnerSingle {

        /**
         * Created once, when the JVM first initialises SaviorInnerSingle; this lazy holder is what
         * makes the init ordering above work.
         */
        private static SaviorInnerSingle innerSingle = new SaviorInnerSingle();
        public GreenDaoHelper mGreenDaoHelper;
        public EventQueue mEventQueue;
        public ConnectionQueue mConnectionQueue;
        public final long SCHEDULE_TIME = 60;
        /**
         * Shared by all callers: show events move newrf into oldrf and set the new page, and the
         * two explicit click methods also write oldrf into the event's "rf" entry.
         */
        public static String oldrf = "";
        public static String newrf = "";


        /**
         * Order matters: the business map is filled first, and both queues must exist before
         * beginSession and flushEventQueue use them. An Exception in this block is only logged, so
         * any field not yet assigned stays null.
         */
        private SaviorInnerSingle() {
            DLog.log("SaviorInnerSingle()");
            initBusinessMap();

            try {
                new TracelessShowLifecycleImpl().init(mContext);

                mGreenDaoHelper = GreenDaoHelper.getInstance(mContext);
                mEventQueue = new EventQueue(mGreenDaoHelper);
                mConnectionQueue = new ConnectionQueue(mGreenDaoHelper);
                mConnectionQueue.beginSession();
                flushEventQueue();
            }catch (Exception e){
                Log.e("Savior init:",e.toString());
            }
        }

        /**
         * Several names map to the same Business constant, e.g. three apartment names all give
         * Business.APARTMENT; put overwrites, so calling this again leaves the map unchanged.
         */
        public void initBusinessMap() {
            Savior.businessMap.put("com.velralio.flight", Business.Flight);
            Savior.businessMap.put("paymentimpl.FlightsPaymentCounterImpl", Business.Flight);
            Savior.businessMap.put("com.velralio.globalhotel", Business.GLOBALHOTEL);
            Savior.businessMap.put("com.velralio.myelong", Business.MYELONG);
            Savior.businessMap.put("com.velralio.activity.myelong", Business.MYELONG);
            Savior.businessMap.put("com.velralio.hotel", Business.Hotel);
            Savior.businessMap.put("com.velralio.activity.apartment", Business.APARTMENT);
            Savior.businessMap.put("com.velralio.android.apartment", Business.APARTMENT);
            Savior.businessMap.put("com.velralio.apartment", Business.APARTMENT);
            Savior.businessMap.put("com.velralio.customer", Business.CUSTOMER);
            Savior.businessMap.put("com.velralio.activity.railway", Business.RAILWAY);
            Savior.businessMap.put("com.velralio.android.railway", Business.RAILWAY);
            Savior.businessMap.put("com.velralio.android.bus", Business.BUS);
            Savior.businessMap.put("com.velralio.activity.bus", Business.BUS);
            Savior.businessMap.put("com.velralio.android.car", Business.CAR);
            Savior.businessMap.put("com.velralio.activity.car", Business.CAR);
            Savior.businessMap.put("com.velralio.android.tickets", Business.TICKET);
            Savior.businessMap.put("com.velralio.activity.others.LoginActivity", Business.MYELONG);
            Savior.businessMap.put("com.velralio.activity.others.LoginRegisterDynamicActivity", Business.MYELONG);
        }

        /**
         * For bef "home" and pagename "Main" the namespace is "ui.home.Main.startup". Unlike the
         * show and click methods, oldrf and newrf are left untouched.
         */
        public void recordStartupLog(String bef, String pagename) {

            String namespace = "ui." + bef + "." + pagename + ".startup";
            DLog.log("recordStartupLog,namespace:" + namespace);
            Event mStartupEvent = new Event(1, namespace);
            mEventQueue.recordEvent("startup", mStartupEvent);
            // Batch trigger repeated in every record method: once the queue holds at least
            // SAVIOR_EVENT_SEND_SIZE events, whatever flushEvents returns is handed to the
            // connection queue.
            if (mEventQueue.size() >= AppConstants.SAVIOR_EVENT_SEND_SIZE) {
                DLog.log("flush,recordStartupLog");
                mConnectionQueue.recordEvents(mEventQueue.flushEvents());
            }
        }

        //展示

        /**
         * :页面加载成功
         *
         * @param bef：命名空间
         * @param pagename：展示页面
         * @param t：展示类型
         */
        public void recordShowEvent(String bef, String pagename, int t, Map<String, String> map) {
            Event event = new Event();
            String namespace = "ui." + bef + "." + pagename + ".load";
            DLog.log("recordShowEvent,namespace" + namespace);
            // newrf moves into oldrf before being replaced, so after loading page A then page B,
            // oldrf is A and newrf is B.
            oldrf = newrf;
            newrf = pagename;

            // Each listed type builds the same Event(2, namespace, map); any other t keeps the
            // no-argument Event created above, and that Event is still queued.
            switch (t) {
                case 1:
                    event = new Event(2, namespace,map);
                    break;
                case 10:
                    event = new Event(2, namespace,map);
                    break;
                case 11:
                    event = new Event(2, namespace,map);
                    break;
                case 12:
                    event = new Event(2, namespace,map);
                    break;
                case 13:
                    event = new Event(2, namespace,map);
                    break;
            }
            mEventQueue.recordEvent("load", event);
            if (mEventQueue.size() >= AppConstants.SAVIOR_EVENT_SEND_SIZE) {
                DLog.log("flush,recordShowEvent");
                mConnectionQueue.recordEvents(mEventQueue.flushEvents());
            }
        }

        /**
         * :页面加载成功
         *
         * @param bef：命名空间
         * @param pagename：展示页面
         * @param t：展示类型
         */
        public void recordShowEvent(String bef, String pagename, int t) {
            // Same flow as the overload with a map, but the Event carries no extra properties.
            Event event = new Event();
            String namespace = "ui." + bef + "." + pagename + ".load";
            DLog.log("recordShowEvent,namespace" + namespace);
            oldrf = newrf;
            newrf = pagename;

            switch (t) {
                case 1:
                    event = new Event(2, namespace);
                    break;
                case 10:
                    event = new Event(2, namespace);
                    break;
                case 11:
                    event = new Event(2, namespace);
                    break;
                case 12:
                    event = new Event(2, namespace);
                    break;
                case 13:
                    event = new Event(2, namespace);
                    break;
            }
            mEventQueue.recordEvent("load", event);
            if (mEventQueue.size() >= AppConstants.SAVIOR_EVENT_SEND_SIZE) {
                DLog.log("flush,recordShowEvent");
                mConnectionQueue.recordEvents(mEventQueue.flushEvents());
            }
        }

        /**
         * :页面加载成功
         *
         * @param pagename：输入页面
         */
        public void recordShowEvent(String pagename) {
            // Passes an empty prefix, giving "ui..<pagename>.load", and t=2, which no case
            // matches, so the no-argument Event is queued.
            recordShowEvent("", pagename, 2);
        }

        //点击
        public void recordClickEvent(String bef, String pagename, String desc, int t, Map<String, String> properties) {
            Event event = new Event();
            String namespace = "ui." + bef + "." + pagename + ".click";
            DLog.log("recordClickEvent,namespace" + namespace);
            // Types 10 and 12 pass 4 as the first constructor argument, types 1, 11 and 13 pass 2;
            // other values keep the empty Event.
            switch (t) {
                case 1:
                    event = new Event(2, namespace, desc, properties);
                    break;
                case 10:
                    event = new Event(4, namespace, desc, properties);
                    break;
                case 11:
                    event = new Event(2, namespace, desc, properties);
                    break;
                case 12:
                    event = new Event(4, namespace, desc, properties);
                    break;
                case 13:
                    event = new Event(2, namespace, desc, properties);
                    break;
            }
            // newrf comes from the event's "pt" entry rather than from pagename, and the prior
            // page is written into the event as "rf", so the chain depends on what Event stores
            // under "pt".
            oldrf = newrf;
            newrf = (String) event.get("pt");
            event.put("rf", oldrf);
            // Queued under the "load" key, the same key the show events use.
            mEventQueue.recordEvent("load", event);
            if (mEventQueue.size() >= AppConstants.SAVIOR_EVENT_SEND_SIZE) {
                DLog.log("flush,recordShowEvent");
                mConnectionQueue.recordEvents(mEventQueue.flushEvents());
            }
        }

        /**
         * :点击事件
         *
         * @param bef：命名空间
         * @param pagename：点击页面
         * @param desc：点击描述
         * @param t：点击类型
         */
        public void recordClickEvent(String bef, String pagename, String desc, int t) {
            // Same flow as the overload with properties, minus the property map: 10 and 12 pass 4,
            // the other listed types pass 2, and oldrf and newrf shift the same way.
            Event event = new Event();
            String namespace = "ui." + bef + "." + pagename + ".click";
            DLog.log("recordClickEvent,namespace" + namespace);
            switch (t) {
                case 1:
                    event = new Event(2, namespace, desc);
                    break;
                case 10:
                    event = new Event(4, namespace, desc);
                    break;
                case 11:
                    event = new Event(2, namespace, desc);
                    break;
                case 12:
                    event = new Event(4, namespace, desc);
                    break;
                case 13:
                    event = new Event(2, namespace, desc);
                    break;
            }
            oldrf = newrf;
            newrf = (String) event.get("pt");
            event.put("rf", oldrf);
            mEventQueue.recordEvent("load", event);
            if (mEventQueue.size() >= AppConstants.SAVIOR_EVENT_SEND_SIZE) {
                DLog.log("flush,recordShowEvent");
                mConnectionQueue.recordEvents(mEventQueue.flushEvents());
            }
        }

        /**
         * Looks up a click by "<from> <currentActivityName>", joined by one space, in a map parsed
         * with fastjson from the asset savior_click_config.json. The asset is loaded only while
         * clickMap is empty, so an empty result is read again on the next call.
         */
        public void recordClickEvent(String from, String currentActivityName, int t) {
            try{
                String key =  from +" "+currentActivityName;
                if (clickMap==null){
                    clickMap = new HashMap<>();
                }
                if (clickMap.size() == 0){
                    String config = "" ;
                    InputStream is = null;
                    try {
                        is = mContext.getAssets().open("savior_click_config.json");
                        config = Utils.toString(is);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    finally{
                        if (null != is) {
                            try {
                                is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    config = Utils.isEmptyString(config) ? "" :config;
                    clickMap = JSON.parseObject(config, new TypeReference<HashMap<String, String>>() {
                    });
                }

                String c = clickMap.get(key);//值格式：页面名 点击描述 命名空间，以空格分隔

                // A key with no mapping queues nothing.
                if (c == null){
                    return;
                }

                // The value must split into at least three space-separated parts, or reading
                // info[2] throws ArrayIndexOutOfBoundsException; for "Detail buy home" the
                // namespace is "ui.home.Detail.click" and the description is "buy".
                String[] info = c.split(" ");
                Event event = new Event();
                String namespace = "ui."+info[2]+"."+info[0]+".click";
                DLog.log("recordClickEvent,namespace" + namespace);
                // Here only type 10 passes 4; 12 passes 2, unlike the other click overloads, and
                // 14 is also accepted.
                switch  (t) {
                    case 1:
                        event = new Event(2, namespace, info[1]);
                        break;
                    case 10:
                        event = new Event(4, namespace, info[1]);
                        break;
                    case 11:
                        event = new Event(2, namespace,info[1]);
                        break;
                    case 12:
                        event = new Event(2, namespace,info[1]);
                        break;
                    case 13:
                        event = new Event(2, namespace,info[1]);
                        break;
                    case 14:
                        event = new Event(2, namespace,info[1]);
                        break;
                }

                // Queued under "click"; this overload does not change oldrf or newrf.
                mEventQueue.recordEvent("click", event);
                if (mEventQueue.size() >= AppConstants.SAVIOR_EVENT_SEND_SIZE) {
                    DLog.log("flush,recordShowEvent");
                    mConnectionQueue.recordEvents(mEventQueue.flushEvents());
                }

            }catch(Throwable t1){
                // Rethrows unchanged, so lookup and parsing failures reach the caller.
                throw t1;
            }

        }


        /**
         * Run once from the constructor, so events the queue already holds are handed over without
         * waiting for the size threshold.
         */
        private void flushEventQueue() {
            long mmm = mEventQueue.size();
            if (mmm > 0) {
                mConnectionQueue.recordEvents(mEventQueue.flushEvents());
            }
        }


    }

}
