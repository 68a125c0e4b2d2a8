package com.ixbelia.megajackpot.trends.predictions.tips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tipsbackend.TipsBackend;

// The start, not a test: runs the app as a phone would against the stand-in backend and prints
// what the tickets screen shows once the tickets and the advert row have arrived.
//     mvn -q test -Dtest=Start [-Dtips.data=FILE]
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TipsBackend backend = Phone.backend(Paths.get(System.getProperty("tips.data", Phone.SAMPLE.toString())));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView list = Phone.advertRowArrived(activity);

        System.out.println(activity.getSupportActionBar().getTitle());
        for (String row : Phone.rows(list)) {
            System.out.println(row);
        }
        backend.stop();
    }
}
