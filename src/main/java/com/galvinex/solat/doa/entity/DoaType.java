/*
 * Persists a doa category that is identified by its unique type code and is shown and searched by
 * its title.
 */
package com.galvinex.solat.doa.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.galvinex.solat.common.entity.Searchable;

@Table(name = "DoaType")
public class DoaType extends Model implements Searchable {

	@Column(name = "type", unique = true)
	public String type;

	@Column(name = "title")
	public String title;

	@Override
	public String getSeachable() {
		return title;
	}

	/**
	 * Identity is the type code alone, matching the unique column and hashCode; a null type throws
	 * here.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof DoaType) {
			return type.equals(((DoaType) o).type);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return type.hashCode();
	}

}
