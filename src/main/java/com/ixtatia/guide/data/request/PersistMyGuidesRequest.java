/*
 * Saves each given saved-guide entry to the database one at a time and reports no result to the
 * listener.
 */
package com.ixtatia.guide.data.request;

import com.ixtatia.guide.data.DataAccessProvider;
import com.ixtatia.guide.data.SimpleDataRequest;
import com.ixtatia.guide.data.model.local.MyGuide;

import java.util.List;

import nl.qbusict.cupboard.DatabaseCompartment;

public class PersistMyGuidesRequest extends SimpleDataRequest<Void>
{
    private List<MyGuide> mMyGuides;

    public PersistMyGuidesRequest(List<MyGuide> guides, DataAccessProvider dataAccess, Listener<Void> listener)
    {
        super(dataAccess, listener);
        mMyGuides = guides;
    }

    @Override
    public Void queryDatabase(DatabaseCompartment cupboard)
    {
        // The list must be non-null; an empty list writes nothing.
        for (MyGuide guide : mMyGuides)
        {
            cupboard.put(guide);
        }
        return null;
    }
}
