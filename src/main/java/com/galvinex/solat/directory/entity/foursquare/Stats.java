/*
 * Carries a venue's check-in, tip and user counts.
 */
package com.galvinex.solat.directory.entity.foursquare;

public class Stats 
{
    /**
     * All three counts are held as strings, so callers must parse them before doing arithmetic or
     * numeric comparisons, and a null or non-numeric value fails at that point.
     */
    private String checkinsCount;

    private String tipCount;

    private String usersCount;

    public String getCheckinsCount ()
    {
        return checkinsCount;
    }

    public void setCheckinsCount (String checkinsCount)
    {
        this.checkinsCount = checkinsCount;
    }

    public String getTipCount ()
    {
        return tipCount;
    }

    public void setTipCount (String tipCount)
    {
        this.tipCount = tipCount;
    }

    public String getUsersCount ()
    {
        return usersCount;
    }

    public void setUsersCount (String usersCount)
    {
        this.usersCount = usersCount;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [checkinsCount = "+checkinsCount+", usersCount = "+usersCount+", tipCount = "+tipCount+"]";
    }
}
