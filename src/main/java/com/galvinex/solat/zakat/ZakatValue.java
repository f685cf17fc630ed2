/*
 * A row of the "Zakat" table that can also be passed between Android components as a Parcelable.
 * writeToParcel writes parent, child, value, unit and index in that order. The Parcel constructor
 * reads them back in the same order, because a parcel is read by position and not by name. CREATOR
 * rebuilds instances through that constructor.
 */
package com.galvinex.solat.zakat;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Table(name = "Zakat")
public final class ZakatValue extends Model implements Parcelable {

    /**
     * Android finds this field by the name CREATOR when it unparcels the class. The marker
     * argument only selects the private constructor.
     */
    public static final ZakatValueCreator CREATOR = new ZakatValueCreator(null);

    @Column(name = "parent")
    private int parent;

    @Column(name = "child")
    private int child;

    /**
     * Mapped to the column "valuee", so the field name does not set the column name.
     */
    @Column(name = "valuee")
    private float value;

    @Column(name = "unit")
    private int unit;

    @Column(name = "idx")
    private long index;

    public ZakatValue() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeInt(this.parent);
        dest.writeInt(this.child);
        dest.writeFloat(this.value);
        dest.writeInt(this.unit);
        dest.writeLong(this.index);
    }

    public ZakatValue(int parent, int child, float value, int unit, long index) {
        this();
        this.parent = parent;
        this.child = child;
        this.value = value;
        this.unit = unit;
        this.index = index;
    }

    /**
     * The null check has to sit inside the first argument because the this(...) call must be the
     * first statement. Java evaluates the arguments left to right, so the check runs before any
     * read.
     */
    public ZakatValue(Parcel parcel) {
        this(
                checkParcel(parcel).readInt(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readLong());
    }

    private static Parcel checkParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return parcel;
    }

    public static final class ZakatValueCreator implements Parcelable.Creator<ZakatValue> {
        @Override
        public ZakatValue createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ZakatValue(parcel);
        }

        @Override
        public ZakatValue[] newArray(int size) {
            return new ZakatValue[size];
        }

        private ZakatValueCreator() {}

        public /* synthetic */ ZakatValueCreator(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
