/*
 * Shared base for statistics reporters: sendStatistic formats the buffer through StatParamBuilder
 * and uploads it, with the given tag and action, through the StatisticsManager instance for the
 * context.
 */
package com.evrotia.themediytool.statistics;

import android.content.Context;

import com.gau.go.gostaticsdk.StatisticsManager;
import com.evrotia.themediytool.utils.StatParamBuilder;

public abstract class BaseStatistics {
    protected static final String TAG = BaseStatistics.class.getName();
    
    protected static void sendStatistic(Context context,
            int tag, int action, StringBuffer data) {
        StatisticsManager.getInstance(context).uploadStaticData(tag, action, 
                StatParamBuilder.build(data));
    }
}
