package com.mobvista.msdk.shell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.mobvista.msdk.appwall.TabListFragment;
import com.mobvista.msdk.appwall.report.AppWallReporter;
import com.mobvista.msdk.appwall.report.eventcache.EventCacheManager;
import com.mobvista.msdk.appwall.setting.AdSourceSetting;
import com.mobvista.msdk.appwall.setting.TabConfig;
import com.mobvista.msdk.click.ClickManager;

import java.util.Arrays;

/**
 * Stand-in for Mobvista's wall screen, the host of TabListFragment: one tab for the unit id given
 * as "unit_id", its header tried from the native feed, then Facebook, AdMob and myTarget. The page
 * gets the wall's properties, the intent's extras, as its arguments.
 */
public class MVActivity extends Activity {
    public boolean mIsReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.list);
        setContentView(container);
        String unitId = getIntent().getStringExtra("unit_id");
        TabConfig tab = new TabConfig(0, 0, 20, 20, new AdSourceSetting(Arrays.asList(1, 3, 6, 7), unitId), null);
        TabListFragment page = new TabListFragment(this, new EventCacheManager(), new EventCacheManager(),
                new ClickManager(this, unitId), unitId, tab, new AppWallReporter(), 0);
        page.setArguments(getIntent().getExtras());
        getFragmentManager().beginTransaction().add(android.R.id.list, page).commitNow();
        page.setUserVisibleHint(true);
    }
}
