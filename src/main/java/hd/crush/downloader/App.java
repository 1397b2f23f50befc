package hd.crush.downloader;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.onesignal.OneSignal;

import org.acra.ACRA;
import org.acra.config.ACRAConfigurationException;
import org.acra.config.ConfigurationBuilder;

import hd.crush.downloader.report.AcraReportSenderFactory;

/**
 * The application: crash reports go through ACRA to ErrorActivity, images load through Universal
 * Image Loader, and OneSignal gives this install its player id.
 */
public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // ACRA starts here, before onCreate, so crashes during the rest of start-up are reported
        // too. A configuration error is only printed, and the app runs without crash reports.
        super.attachBaseContext(base);
        try {
            ACRA.init(this, new ConfigurationBuilder(this)
                    .setReportSenderFactoryClasses(AcraReportSenderFactory.class)
                    .build());
        } catch (ACRAConfigurationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any ImageLoader display call.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        OneSignal.startInit(this).init();
    }

    /**
     * The app has no Tor connection of its own, so downloads always go to the download service.
     */
    public static boolean isUsingTor() {
        return false;
    }
}
