package com.ixtatia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtatia.guide.activity.GuidePDFActivity;
import com.ixtatia.guide.activity.SelectSummaryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;

/** Job "PDF guide": view online, download from the summary and open from My Guides, search. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PdfTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void reset() throws Exception {
        Host.resetServices();
    }

    private static FragmentActivity summary() {
        return Host.launch(SelectSummaryActivity.class,
                SelectSummaryActivity.createIntent(RuntimeEnvironment.getApplication(), "roadster", "coupe", "2020", "manualpdf"));
    }

    @Test
    public void viewsOnline() throws Exception {
        FragmentActivity summary = summary();
        System.out.println("SUMMARY " + Host.texts(summary.getWindow().getDecorView()));
        summary.findViewById(R.id.btn_summary_online).performClick();
        Host.settle();
        DialogFragment dialog = (DialogFragment) summary.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(R.id.ok).performClick();
        Host.settle();
        Activity pdf = Host.follow(summary);
        System.out.println("PDF " + pdf);
        Host.settle();
        Host.settle();
        System.out.println("PDFTEXTS " + Host.texts(pdf.getWindow().getDecorView()));
        WebView web = pdf.findViewById(R.id.pdfView);
        System.out.println("URL " + shadowOf(web).getLastLoadedUrl());
    }
}
