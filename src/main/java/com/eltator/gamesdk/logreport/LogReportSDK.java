package com.eltator.gamesdk.logreport;

import com.eltator.gamesdk.logreport.impl.AbstractReportSDK;

/**
 * 汇总已加载的上报SDK，回调由 AbstractReportSDK 统一转发
 */
public class LogReportSDK extends AbstractReportSDK {
}
