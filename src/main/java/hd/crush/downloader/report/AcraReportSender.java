package hd.crush.downloader.report;

import android.content.Context;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

import hd.crush.downloader.R;

/**
 * Hands each crash report from ACRA to ErrorActivity, which shows it to the user.
 */
public class AcraReportSender implements ReportSender {

    @Override
    public void send(Context context, CrashReportData report) {
        // A crash has no user action, service or request of its own, so fixed values fill
        // ErrorInfo, with no return activity or root view.
        ErrorActivity.reportError(context, report.getProperty(ReportField.STACK_TRACE), null, null,
                ErrorActivity.ErrorInfo.make(0, "none", "App crash, UI failure", R.string.general_error));
    }
}
