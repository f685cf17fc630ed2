package com.galvinex.solat.directory.entity.foursquare;

/**
 * One venue of a Foursquare search answer; Response holds them as read from the JSON.
 */
public class Venues
{
}
