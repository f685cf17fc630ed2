package com.galvinex.solat.directory.entity.google;

import java.io.Serializable;

/**
 * One place of a Google Places search answer; ResponseEntity holds them as read from the JSON.
 */
public class ResultElement implements Serializable {
}
