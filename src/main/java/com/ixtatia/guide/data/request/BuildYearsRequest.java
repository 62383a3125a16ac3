package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.VariantBuildYear;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

/**
 * Lists a variant's build years, newest first.
 */
public class BuildYearsRequest extends SimpleDataRequest<List<VariantBuildYear>> {

    private final String mVehicleCode;
    private final String mVehicleVariantCode;
    private final String mLanguageCode;

    public BuildYearsRequest(DataAccessProvider dataAccessProvider, String vehicleCode, String vehicleVariantCode, String languageCode, Listener<List<VariantBuildYear>> listener) {
        super(dataAccessProvider, listener);
        mVehicleCode = vehicleCode;
        mVehicleVariantCode = vehicleVariantCode;
        mLanguageCode = languageCode;
    }

    @Override
    public List<VariantBuildYear> queryDatabase(DatabaseCompartment dbc) {
        List<VariantBuildYear> buildYears =
            dbc.query(VariantBuildYear.class)
               .withSelection(VariantBuildYear.selectionByLanguageAndVehicleAndVariant(), mLanguageCode, mVehicleCode, mVehicleVariantCode)
               .orderBy("position")
               .list();

        // This sort is stable, so years with equal dates keep their database position order.
        Collections.sort(buildYears, buildYearsComparator);

        return buildYears;
    }

    private static final Comparator<VariantBuildYear> buildYearsComparator = new Comparator<VariantBuildYear>() {
        /**
         * One time for every title no branch parses, so such titles compare equal.
         */
        private final long mNow = System.currentTimeMillis();

        @Override
        public int compare(VariantBuildYear lhs, VariantBuildYear rhs) {
            // Arguments are swapped to sort in descending order.
            return getCal(rhs).compareTo(getCal(lhs));
        }

        // Titles look like "MM/YYYY-MM/YYYY"; the end date counts, else the start date, e.g.
        // "03/2012-" gives March 2012.
        private Calendar getCal(VariantBuildYear year) {
            // The limit -1 keeps the empty part after a trailing "-".
            String[] separated = year.title.split("-", -1);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mNow);

            // Any other title keeps mNow, so it sorts as the newest; a part without "/" or with
            // non-numeric text throws.
            if (separated.length == 2 && separated[1].trim().length() != 0) {
                String[] dissected = separated[1].split("\\/");
                calendar.clear();
                calendar.set(Integer.parseInt(dissected[1].trim()), Integer.parseInt(dissected[0].trim()) - 1, 1, 0, 0, 0);// substract one, as month counting starts from 0
            } else if (separated.length == 2 && separated[0].trim().length() != 0) {
                String[] dissected = separated[0].split("\\/");
                calendar.clear();
                calendar.set(Integer.parseInt(dissected[1].trim()), Integer.parseInt(dissected[0].trim()) - 1, 1, 0, 0, 0);// substract one, as month counting starts from 0
            }

            return calendar;
        }
    };
}
