/*
 * Opens the app's SQLite database through Cupboard, creating tables for the registered entity
 * classes and filling them from app assets. onCreate builds the tables and loads the initial data.
 * onUpgrade reloads that data with a refresh loader. Both record DATABASE_VERSION in
 * UserPreferences. Raising DATABASE_VERSION_INCLUDING_APP_VERSION is what makes SQLiteOpenHelper
 * call onUpgrade on an existing database.
 */
package com.ixtatia.guide.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtatia.guide.data.model.local.Bookmark;
import com.ixtatia.guide.data.model.local.Document;
import com.ixtatia.guide.data.model.local.DocumentItem;
import com.ixtatia.guide.data.model.local.DownloadRequest;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.data.model.local.MyGuide;
import com.ixtatia.guide.data.model.local.NewsItem;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.UiLocalization;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.Vehicle;
import com.ixtatia.guide.data.model.local.VehicleCategory;
import com.ixtatia.guide.data.model.local.VehicleVariant;
import com.ixtatia.guide.data.model.local.search.SearchHistory;
import com.ixtatia.guide.data.model.local.search.SearchIndex;
import com.ixtatia.guide.data.model.local.search.SearchIndexRecord;
import com.ixtatia.guide.util.SL;

import nl.qbusict.cupboard.DatabaseCompartment;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

public class CupboardSQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "com.ixtatia.moba.mobile.android";
    // version handed to SQLiteOpenHelper
    private static final int DATABASE_VERSION_INCLUDING_APP_VERSION = 40068;
    // version stored in the user preferences
    private static final int DATABASE_VERSION = 57;
    /**
     * Kept for its AssetManager, which both initial data loaders read from.
     */
    private final Context context;

	static {
		// register the entity classes with Cupboard
		cupboard().register(MyGuide.class);
        cupboard().register(Language.class);
        cupboard().register(UiLocalization.class);
        cupboard().register(VehicleCategory.class);
		cupboard().register(Vehicle.class);
        cupboard().register(VehicleVariant.class);
        cupboard().register(VariantBuildYear.class);
        cupboard().register(Optional.class);
        cupboard().register(NewsItem.class);
        cupboard().register(Bookmark.class);
        cupboard().register(Document.class);
        cupboard().register(DocumentItem.class);
        cupboard().register(DownloadRequest.class);
        cupboard().register(SearchIndex.class);
        cupboard().register(SearchIndexRecord.class);
        // A class left out of this list gets no table from createTables.
        cupboard().register(SearchHistory.class);
	}

	public CupboardSQLiteOpenHelper(Context context) {
		// A null cursor factory keeps the platform default cursor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION_INCLUDING_APP_VERSION);
        this.context = context;
	}

	/**
	 * Loads the assets into the newly created tables through the same database handle that
	 * onCreate received.
	 */
	private void putSampleData(SQLiteDatabase db) {
		DatabaseCompartment databaseCompartment = (cupboard().withDatabase(db));
        InitialDataLoader initialDataLoader = new InitialDataLoader(context.getAssets(), databaseCompartment);
        initialDataLoader.loadAll();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables must exist before the loader writes rows into them.
		cupboard().withDatabase(db).createTables();
		putSampleData(db);
        //save the DB version in the user preferences
        SL.get(UserPreferences.class).setDBVersion(DATABASE_VERSION);
    }

	@Override
	public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        UserPreferences userPreferences = SL.get(UserPreferences.class);
        userPreferences.getDBVersion();

        //refresh all initial data from the asset folder
        RefreshInitialDataLoader refreshDataLoader = new RefreshInitialDataLoader(context.getAssets(), cupboard().withDatabase(db));
        refreshDataLoader.loadAll();
		//save the DB version in the user preferences
		userPreferences.setDBVersion(DATABASE_VERSION);
    }

}
