/*
 * ActiveAndroid table model for a zone row: a name plus a reference to the State it belongs to,
 * which State.getZones queries by.
 */
package com.galvinex.solat.setting.zone;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "zone")
public class Zone extends Model {

    @Column(name = "CName")
    public String name;

    @Column(name = "state")
    public State state;

    public String getString() {
        return name;
    }
}
