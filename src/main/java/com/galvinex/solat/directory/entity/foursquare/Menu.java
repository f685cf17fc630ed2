/*
 * Holds a Foursquare venue's menu link data, which is a label, a type, an anchor and three URL
 * forms, as plain getter and setter pairs.
 */
package com.galvinex.solat.directory.entity.foursquare;

public class Menu 
{
    private String anchor;

    private String externalUrl;

    private String label;

    private String mobileUrl;

    /**
     * type is free text and has no tie to the int type codes of DirectoryEntry.
     */
    private String type;

    private String url;

    public String getAnchor ()
    {
        return anchor;
    }

    public void setAnchor (String anchor)
    {
        this.anchor = anchor;
    }

    public String getExternalUrl ()
    {
        return externalUrl;
    }

    public void setExternalUrl (String externalUrl)
    {
        this.externalUrl = externalUrl;
    }

    public String getLabel ()
    {
        return label;
    }

    public void setLabel (String label)
    {
        this.label = label;
    }

    public String getMobileUrl ()
    {
        return mobileUrl;
    }

    public void setMobileUrl (String mobileUrl)
    {
        this.mobileUrl = mobileUrl;
    }

    public String getType ()
    {
        return type;
    }

    public void setType (String type)
    {
        this.type = type;
    }

    public String getUrl ()
    {
        return url;
    }

    public void setUrl (String url)
    {
        this.url = url;
    }

    /**
     * url is printed under the label imageURL, so the log text does not match the field name.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [label = "+label+", type = "+type+", externalUrl = "+externalUrl+", mobileUrl = "+mobileUrl+", imageURL = "+url+", anchor = "+anchor+"]";
    }
}
