/*
 * Wraps the venue array of a Foursquare search reply together with a confident value kept as text.
 */
package com.galvinex.solat.directory.entity.foursquare;

public class Response 
{
    private String confident;

    private Venues[] venues;

    public String getConfident ()
    {
        return confident;
    }

    public void setConfident (String confident)
    {
        this.confident = confident;
    }

    public Venues[] getVenues ()
    {
        return venues;
    }

    public void setVenues (Venues[] venues)
    {
        this.venues = venues;
    }

    /**
     * venues is an array, so it prints as its type and identity hash, not as its elements.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [confident = "+confident+", venues = "+venues+"]";
    }
}
