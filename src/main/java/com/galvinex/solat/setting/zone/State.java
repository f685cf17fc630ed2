/*
 * ActiveAndroid table model for a state row that belongs to a Country. getZones does not read the
 * zones field; it queries Zone rows whose state column points at this row.
 */
package com.galvinex.solat.setting.zone;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

@Table(name = "state")
public class State extends Model {

    @Column(name = "CName")
    public String name;

    @Column(name = "country")
    public Country country;

    @Column(name = "zones")
    public List<Zone> zones;

    public String getString() {
        return name;
    }

    public List<Zone> getZones() {
        // Matches on the Zone table's "state" column.
        return getMany(Zone.class, "state");
    }
}
