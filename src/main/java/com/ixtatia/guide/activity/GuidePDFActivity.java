package com.ixtatia.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.model.local.view.GuideView;
import com.ixtatia.guide.fragment.RemotePDFFragment;

/**
 * Shows a PDF guide, downloaded on demand when online.
 */
public class GuidePDFActivity extends GuideHostActivity {

    public static Intent createIntentForPDFContent(Context context, String guideLanguageCode, boolean online, String pdfUrl, String title) {
        Intent intent = new Intent(context, GuidePDFActivity.class);
        intent.putExtras(RemotePDFFragment.createBundle(guideLanguageCode, online, pdfUrl, title));
        return intent;
    }

    /**
     * Browses the guide's PDF online; for PDF optionals the guide code holds the PDF URL.
     */
    public static Intent createIntentForPDFContent(Context context, GuideView guide) {
        // The guide code is passed as the PDF URL, with the vehicle title as the title.
        return createIntentForPDFContent(context, guide.optional.languageCode, true, guide.optional.guideCode, guide.vehicle.title);
    }

    @Override
    protected Fragment createFragment(Bundle extras) {
        return RemotePDFFragment.newInstance(extras);
    }

    /**
     * The PDF has its own search, so no guide search item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu at all.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Leaving stops a running download and drops its partial file.
        ((RemotePDFFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).stopPDFDownload();
        super.onBackPressed();
    }
}
