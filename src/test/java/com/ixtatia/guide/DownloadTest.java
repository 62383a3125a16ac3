package com.ixtatia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixtatia.guide.activity.SelectSummaryActivity;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.model.local.MyGuide;
import com.ixtatia.guide.util.SL;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job "Download a guide": from the summary to My Guides. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void reset() throws Exception {
        Host.resetServices();
    }

    @Test
    public void downloadsFromTheSummary() throws Exception {
        Activity summary = Host.launch(SelectSummaryActivity.class,
                SelectSummaryActivity.createIntent(RuntimeEnvironment.getApplication(), "roadster", "coupe", "2020", "standard"));
        summary.findViewById(R.id.btn_summary_download).performClick();
        Host.settle();
        Host.completeDownloads();
        assertEquals(1, SL.get(DataAccessProvider.class).getDatabase().query(MyGuide.class).list().size());
    }
}
