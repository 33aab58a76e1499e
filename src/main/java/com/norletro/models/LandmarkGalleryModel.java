/*
 * Serializable record linking one gallery image to a landmark identifier.
 */
package com.norletro.models;

import java.io.Serializable;

public class LandmarkGalleryModel implements Serializable
{
    public String landmark_id;
    public String image;
}
