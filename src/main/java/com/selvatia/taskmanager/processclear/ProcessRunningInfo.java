/*
 * Carries one process's name, its package and pid arrays, and a few int and flag values across a
 * Parcel. writeToParcel and CREATOR both go through writeFields and readFields. Those two must
 * keep the same field order, because the parcel holds only values and no names.
 */
package com.selvatia.taskmanager.processclear;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProcessRunningInfo implements Parcelable {
    public String processName;
    public boolean checked;
    public int kind = 102;
    public int state = 0;
    int threshold = 500;
    String[] pkgNames;
    int[] pids;

    /**
     * Reads the values back in the order writeFields wrote them. checked comes from a one-element
     * boolean array, and Parcel throws if the stored array length is not 1.
     */
    void readFields(Parcel c)
    {
        processName = c.readString();
        state = c.readInt();
        threshold = c.readInt();
        pkgNames = c.createStringArray();
        pids = c.createIntArray();
        boolean[] values = new boolean[1];
        c.readBooleanArray(values);
        checked = values[0];
        kind = c.readInt();
    }
    
    public void writeFields(Parcel c)
    {
        c.writeString(processName);
        c.writeInt(state);
        c.writeInt(threshold);
        c.writeStringArray(pkgNames);
        c.writeIntArray(pids);
        // The flag is wrapped in a one-element array so that it matches the array readFields
        // expects.
        c.writeBooleanArray(new boolean[]{checked});
        c.writeInt(kind);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeFields(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Creator<ProcessRunningInfo> CREATOR = new Creator<ProcessRunningInfo>()
    {
        @Override
        public ProcessRunningInfo createFromParcel(Parcel source)
        {
            return new ProcessRunningInfo(source);
        }

        @Override
        public ProcessRunningInfo[] newArray(int size)
        {
            return new ProcessRunningInfo[size];
        }
    };
    
    /**
     * Keeps the field defaults. The Parcel constructor is private, so it is reached only through
     * CREATOR.
     */
    ProcessRunningInfo()
    {
    }
    
    private ProcessRunningInfo(Parcel p)
    {
        readFields(p);
    }

    @Override
    public String toString()
    {
        return "";
    }
}
