/*
 * Holds the contact fields of a Foursquare venue as private fields with paired getters and
 * setters: social-network handles plus a raw and a formatted phone number.
 */
package com.galvinex.solat.directory.entity.foursquare;

public class Contact 
{
    private String facebook;

    private String facebookName;

    private String facebookUsername;

    /**
     * formattedPhone and phone are set independently; neither is derived from the other here.
     */
    private String formattedPhone;

    private String phone;

    private String twitter;

    public String getFacebook ()
    {
        return facebook;
    }

    public void setFacebook (String facebook)
    {
        this.facebook = facebook;
    }

    public String getFacebookName ()
    {
        return facebookName;
    }

    public void setFacebookName (String facebookName)
    {
        this.facebookName = facebookName;
    }

    public String getFacebookUsername ()
    {
        return facebookUsername;
    }

    public void setFacebookUsername (String facebookUsername)
    {
        this.facebookUsername = facebookUsername;
    }

    public String getFormattedPhone ()
    {
        return formattedPhone;
    }

    public void setFormattedPhone (String formattedPhone)
    {
        this.formattedPhone = formattedPhone;
    }

    public String getPhone ()
    {
        return phone;
    }

    public void setPhone (String phone)
    {
        this.phone = phone;
    }

    public String getTwitter ()
    {
        return twitter;
    }

    public void setTwitter (String twitter)
    {
        this.twitter = twitter;
    }

    /**
     * Prints the fields in a different order from their declarations, under the label ClassPojo
     * rather than the class name, and null fields print as the text null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [twitter = "+twitter+", phone = "+phone+", facebookName = "+facebookName+", formattedPhone = "+formattedPhone+", facebook = "+facebook+", facebookUsername = "+facebookUsername+"]";
    }
}
