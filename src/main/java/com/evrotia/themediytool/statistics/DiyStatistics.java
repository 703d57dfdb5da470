/*
 * Reports DIY usage events. The convenience methods fill in defaults (the application context,
 * count 1 and empty strings) and pass everything on to reportWithId. That method resolves the
 * statistics id from the message text, joins every field with "||" and uploads the result under
 * tag 101, with the id as the action.
 */
package com.evrotia.themediytool.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.evrotia.themediytool.GlobalState;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计类
 */
public class DiyStatistics extends BaseStatistics {
    
    /**
     * Statics ids map
     */
    private static Map<String, Integer> eventIds;

    static {
        // Runs when the class loads, so the id table is filled before any report method can look
        // it up.
        initIds();
    }

    /**
     * 主动上报统计事件
     */
    public static void report(String event, String msg, String msgKey) {
        reportWithContext(GlobalState.getAppContext(), event, msg, 1, msgKey, "", "", "", "");
    }
    
    /**
     * 主动上报统计事件
     */
    public static void reportWithExtra(String event, String msg, String msgKey, String extra) {
        reportWithContext(GlobalState.getAppContext(), event, msg, 1, msgKey, extra, "", "", "");
    }

    /**
     * 使用传入的参数上报事件，统计id由msg查得
     */
    public static void reportWithContext(Context context, 
            String event, String msg, int count, String msgKey, String extra,
            String msgID, String chID, String lang) {
        int id = getId(msg);
        reportWithId(context, id, event, msg, count, msgKey, extra, msgID, chID, lang);
    }
    
    /**
     * 使用传入的参数上报事件，id无效时由msg查得
     */
    public static void reportWithId(Context context, int id,
            String event, String msg, int count, String msgKey, String extra,
            String msgID, String chID, String lang) {
        // An empty msg, or one missing from the table, still yields -1 here, and the event is sent
        // with that id.
        if (id <= 0) {
            id = getId(msg);
        }
        sendStatistic(context, 101, id, 
                joinFields(id, event, msg, count, msgKey, extra, msgID, chID, lang));
    }
    
    /**
     * Needs at least one item. For id 471, event "e", msg "wall_diy", count 1, msgKey "k" and four
     * empty strings, the result is "471||e||wall_diy||1||k" followed by eight pipes, because empty
     * fields leave only their separators.
     */
    private static StringBuffer joinFields(Object... items) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < items.length - 1; i++) {
            result.append(items[i]);
            result.append("||");
        }
        
        result.append(items[items.length - 1]);
        return result;
    }
    
    private static void initIds() {
        if (eventIds == null) {
            eventIds = new HashMap<String, Integer>();
        }
        // Every key registered here maps to the same id, 471.
        eventIds.put("g000", 471);
        eventIds.put("diy_share", 471);
        eventIds.put("side_grade", 471);
        eventIds.put("side_fb", 471);
        eventIds.put("side_share", 471);
        eventIds.put("wall_diy", 471);
        eventIds.put("icon_diy", 471);
        eventIds.put("finish_diy", 471);
        eventIds.put("i000_diy", 471);
        eventIds.put("guide_gl_f000", 471);
        eventIds.put("guide_gl_a000", 471);
    }
    
    protected static int getId(String msg) {
        Integer result = null;
        if (!TextUtils.isEmpty(msg)) {
            result = eventIds.get(msg);
        }
        
        // Returns -1 when msg is null, empty or not in the table, which reportWithId treats as
        // invalid.
        return (result == null) ? -1 : result;
    }
}
