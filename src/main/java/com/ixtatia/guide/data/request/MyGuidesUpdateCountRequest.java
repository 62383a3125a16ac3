/*
 * Counts the saved guides for which an update is due. For each saved-guide entry it finds the
 * Optional record by guide code, falling back to the PDF guide code, and wraps only that record
 * and the saved guide in a GuideView whose other parts are null. It then asks that view's
 * shouldBeUpdated whether to count it.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.MyGuide;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.view.GuideView;

import java.util.ArrayList;
import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class MyGuidesUpdateCountRequest extends BaseGuideRequest<Integer>
{

    public MyGuidesUpdateCountRequest(DataAccessProvider dataAccess, SimpleDataRequest.Listener<Integer> listener)
    {
        super(dataAccess, listener);
    }

    @Override
    public Integer queryDatabase(DatabaseCompartment compartment)
    {
        List<MyGuide> myGuides = compartment.query(MyGuide.class).list();

        if (myGuides == null)
        {
            // A null saved-guide list is reported as zero updates rather than as null.
            return 0;
        }

        // Only the size of this list is returned; the collected views themselves are discarded.
        List<GuideView> guidesWithUpdate = new ArrayList<GuideView>();

        for (MyGuide myGuide : myGuides)
        {
            Optional option = compartment.query(Optional.class)
                                         .withSelection(Optional.selectionByLanguageCodeAndGuideCode(),
                                                        myGuide.guideLanguageCode, myGuide.guideCode)
                                         .get();
            if (option == null)
            {
                option = compartment.query(Optional.class)
                                    .withSelection(Optional.selectionByLanguageCodeAndPDFGuideCode(),
                                                   myGuide.guideLanguageCode, myGuide.guideCode)
                                    .get();
            }
            // option can still be null here when neither lookup matched; the view is built anyway
            // and shouldBeUpdated alone decides whether it counts.
            GuideView guideView = new GuideView(null, null, null, null, option, null, myGuide, null);
            if (guideView.shouldBeUpdated())
            {
                guidesWithUpdate.add(guideView);
            }
        }

        return guidesWithUpdate.size();
    }
}
