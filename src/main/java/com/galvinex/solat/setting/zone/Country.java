/*
 * ActiveAndroid table model for a country row, with a name column and a declared list of its
 * states.
 */
package com.galvinex.solat.setting.zone;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

@Table(name = "country")
public class Country extends Model {

    @Column(name = "CName")
    public String name;

    @Column(name = "states")
    public List<State> states;

}
