package com.quavovan.app.report;

import com.quavovan.app.MyApplication;
import com.quavovan.app.preference.PrefUtil;

/**
 * Retention of new users: on each of the first seven days after the install, the first start
 * of the day reports newer_retention with the day number.
 */
public class NewerReportHelper {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final int REPORT_DAYS = 7;

    private static final NewerReportHelper instance = new NewerReportHelper();

    public static NewerReportHelper getInstance() {
        return instance;
    }

    public void decideNeedReport(long appInstallTime) {
        long day = (System.currentTimeMillis() - appInstallTime) / DAY;
        if (appInstallTime <= 0 || day < 1 || day > REPORT_DAYS) {
            return;
        }
        if (PrefUtil.getLong("newer_report_last_day", 0) >= day) {
            return;
        }
        PrefUtil.setLong("newer_report_last_day", day);
        ReportUtil.reportEvent(MyApplication.getContext(), "newer_retention", "day", String.valueOf(day));
    }
}
