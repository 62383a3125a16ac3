/*
 * Robolectric tests of the add-a-guide flow, from My Guides through category tabs, vehicle grid,
 * variant, build year and optional-guide lists to the summary screen, checking the texts shown at
 * each level. Before each test, a catalog is read from a JSON resource and written into the app
 * database, after its version timestamp has been stored. Services are reset after each test, and
 * one local server is started for the whole class. Host helpers launch activities, follow the
 * activity another one started, click or tap views by text, collect texts and let pending work
 * settle.
 */
package com.ixtatia.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixtatia.guide.activity.BuildYearSelectActivity;
import com.ixtatia.guide.activity.CategorySelectActivity;
import com.ixtatia.guide.activity.MyGuidesActivity;
import com.ixtatia.guide.activity.OptionalGuideSelectActivity;
import com.ixtatia.guide.activity.SelectSummaryActivity;
import com.ixtatia.guide.activity.VariantSelectActivity;
import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.UserPreferences;
import com.ixtatia.guide.data.event.LanguageTranslationsLoadedEvent;
import com.ixtatia.guide.data.model.api.GsonService;
import com.ixtatia.guide.data.model.api.structure.CatalogStructure;
import com.ixtatia.guide.data.request.UpdateCatalogRequest;
import com.ixtatia.guide.util.SL;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * Job "Add a guide": My Guides add button, category tabs, vehicles, variants, build years,
 * optional guides and summary, on a catalog made for the test (add_guide_catalog.json).
 */
@RunWith(RobolectricTestRunner.class)
public class AddGuideTest {

    /**
     * Runs once before all tests of the class, not before each one.
     */
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    /** The test catalog replaces the bundled one; the server's catalog counts as already applied. */
    @Before
    public void catalog() throws Exception {
        // The timestamp is stored under the key for the en_GB catalog, the same locale under which
        // the catalog is saved below.
        SL.get(UserPreferences.class).setVersionTimestamp(UserPreferences.versionTimestampNameOfCatalog("en_GB"), "2021-03-01T10:00:00+0000");
        // Parsed with the app's own Gson service, so the mapping matches how the app reads
        // catalogs. Reading as UTF-8 keeps names such as Coupé intact.
        CatalogStructure catalog = SL.get(GsonService.class).getGson().fromJson(
                new InputStreamReader(AddGuideTest.class.getResourceAsStream("add_guide_catalog.json"), "UTF-8"), CatalogStructure.class);
        // Written straight into the database the app reads, using the en_GB locale.
        UpdateCatalogRequest.saveCatalogToDatabase("en_GB", catalog, SL.get(DataAccessProvider.class).getDatabase());
    }

    @After
    public void reset() throws Exception {
        // Resets the service instances after every test, so state left by one test's screens does
        // not carry into the next.
        Host.resetServices();
    }

    @Test
    public void picksEachLevelUpToTheSummary() throws Exception {
        FragmentActivity categories = openCategories();
        assertEquals(Arrays.asList("Cars", "Vans"), Host.texts(categories.findViewById(R.id.model_select_tabs)));
        assertEquals(Arrays.asList("Roadster", "Hatchback"), Host.texts(currentGrid(categories)));

        // A second tap while the variants load is ignored.
        Host.click(currentGrid(categories), "Roadster");
        // The second click on the same vehicle is the one the later null check covers.
        Host.click(currentGrid(categories), "Roadster");
        // Lets the variant load finish before the started activity is followed.
        Host.settle();
        Activity variants = Host.follow(categories);
        // A second follow finds no further started activity, so the repeated click opened nothing
        // more.
        assertNull(Host.follow(categories));
        assertTrue(variants instanceof VariantSelectActivity);
        assertEquals(Arrays.asList("Coupé", "Cabrio"), Host.texts(list(variants)));

        Host.tap(list(variants), "Coupé");
        Activity buildYears = Host.follow(variants);
        assertTrue(buildYears instanceof BuildYearSelectActivity);
        // Newest first: an open-ended range sorts before a closed one.
        assertEquals(Arrays.asList("01/2020-", "01/2019-12/2019"), Host.texts(list(buildYears)));

        Host.tap(list(buildYears), "01/2020-");
        Activity optionals = Host.follow(buildYears);
        assertTrue(optionals instanceof OptionalGuideSelectActivity);
        assertEquals(Arrays.asList("Owner's guide", "Owner's manual (PDF)"), Host.texts(list(optionals)));

        Host.tap(list(optionals), "Owner's guide");
        Activity summary = Host.follow(optionals);
        assertTrue(summary instanceof SelectSummaryActivity);
        // The summary lists the picked vehicle, variant, build year and guide in order, then the
        // download action with the guide's size and the online option.
        assertEquals(Arrays.asList("Roadster", "Coupé", "01/2020-", "Owner's guide", "Download (8.0 KB)", "Browse online"),
                Host.texts(summary.findViewById(R.id.fragment_container)));
    }

    @Test
    public void singleEntryLevelsAreSkippedAndAnEmptyLevelCloses() throws Exception {
        FragmentActivity categories = openCategories();
        ((ViewGroup) ((ViewGroup) categories.findViewById(R.id.model_select_tabs)).getChildAt(0)).getChildAt(1).performClick();
        Host.settle();
        assertEquals(Arrays.asList("Camper", "Panel van"), Host.texts(currentGrid(categories)));

        // Camper has one variant: its build years open directly.
        Host.tap(currentGrid(categories), "Camper");
        // Following from the category screen leads directly to build years, with no variant screen
        // in between.
        Activity buildYears = Host.follow(categories);
        assertTrue(buildYears instanceof BuildYearSelectActivity);
        assertEquals(Arrays.asList("01/2021-", "01/2018-12/2018"), Host.texts(list(buildYears)));

        // 2018 has one guide: the summary opens directly.
        Host.tap(list(buildYears), "01/2018-12/2018");
        Activity summary = Host.follow(buildYears);
        assertTrue(summary instanceof SelectSummaryActivity);
        assertTrue(Host.texts(summary.findViewById(R.id.fragment_container)).contains("Camper guide"));

        // 2021 has no guide: the build year screen closes.
        Host.tap(list(buildYears), "01/2021-");
        // No new screen is expected here; the same build-year activity is finishing instead.
        assertTrue(buildYears.isFinishing());

        // The panel van has no variants: the variant screen closes itself.
        Host.tap(currentGrid(categories), "Panel van");
        Activity variants = Host.follow(categories);
        assertTrue(variants instanceof VariantSelectActivity);
        // The variant screen is started first and then finishes itself, rather than never being
        // opened.
        assertTrue(variants.isFinishing());
    }

    /** On a landscape tablet the vehicle moves into the toolbar; a PDF guide offers no size and opens as PDF. */
    @Test
    @Config(qualifiers = "sw720dp-land")
    public void tabletSummaryOfAPdfGuide() throws Exception {
        // Launched directly with an intent naming vehicle, variant, build year and the PDF guide,
        // skipping the picking screens.
        ProjectBaseActivity summary = Host.launch(SelectSummaryActivity.class,
                SelectSummaryActivity.createIntent(RuntimeEnvironment.getApplication(), "roadster", "coupe", "2020", "manualpdf"));
        // UI strings that arrive after the summary keep the vehicle as the title.
        SL.get(EventBusService.class).post(new LanguageTranslationsLoadedEvent());
        assertEquals("Roadster", summary.getToolbar().getTitle().toString());
        assertEquals("Summary", summary.getToolbar().getSubtitle().toString());
        // Unlike the phone summary in the first test, the fragment no longer lists the vehicle,
        // the download label has no size, and Open PDF replaces Browse online.
        assertEquals(Arrays.asList("Coupé", "01/2020-", "Owner's manual (PDF)", "Download", "Open PDF"),
                Host.texts(summary.findViewById(R.id.fragment_container)));
    }

    /**
     * Starts from My Guides and its add button, and returns the category screen as a
     * FragmentActivity so that its fragments can be searched.
     */
    private static FragmentActivity openCategories() throws Exception {
        Activity myGuides = Host.launch(MyGuidesActivity.class, new Intent(Intent.ACTION_MAIN));
        myGuides.findViewById(R.id.button_add).performClick();
        Activity categories = Host.follow(myGuides);
        assertTrue(categories instanceof CategorySelectActivity);
        return (FragmentActivity) categories;
    }

    /** The vehicle grid of the page the pager shows. */
    private static ViewGroup currentGrid(FragmentActivity activity) {
        ViewPager pager = activity.findViewById(R.id.model_select_page);
        // The tag under which the pager's adapter stores the page fragment at the current
        // position, built from the pager id and that position.
        String tag = "android:switcher:" + R.id.model_select_page + ":" + pager.getCurrentItem();
        // The page fragments sit in the child fragment manager of the fragment in
        // fragment_container, not in the activity's own manager.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager()
                .findFragmentByTag(tag).getView().findViewById(R.id.model_grid);
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }
}
