/*
 * Row model for a locally stored address: one record of latitude, longitude and two text labels,
 * filled either from a database cursor or from an AddressMdl. SavedAddr_Adapter maps it to and
 * from the table.
 */
package com.syrator.traveller.dt.models;

import com.syrator.traveller.adp.AddressMdl;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class SavedAddr extends BaseModel {
    /**
     * The adapter treats this as the auto-increment key, and its exists() reports false while it
     * is 0.
     */
    public int id;
    public double lat;
    public double lon;
    public String name;
    public String near;

    public SavedAddr() {
    }

    /**
     * The source's subtitle becomes name and its title becomes near. id stays 0.
     */
    public SavedAddr(AddressMdl srcAddr) {
        this.lat = srcAddr.getLocation().getLat();
        this.lon = srcAddr.getLocation().getLng();
        this.name = srcAddr.getSubtitle();
        this.near = srcAddr.getTitle();
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getNear() {
        return near;
    }
}
