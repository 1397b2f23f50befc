/*
 * Gives ACRA its crash report sender: every create call ignores the context and configuration and
 * returns a new AcraReportSender.
 */
package hd.crush.downloader.report;

import android.content.Context;

import org.acra.config.ACRAConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

public class AcraReportSenderFactory implements ReportSenderFactory {

    @Override
    public ReportSender create(Context context, ACRAConfiguration config) {
        return new AcraReportSender();
    }
}
