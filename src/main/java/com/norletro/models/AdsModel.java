/*
 * Serializable record holding an ad's identifier, its linked landmark identifier, an image and a
 * name.
 */
package com.norletro.models;

import java.io.Serializable;

public class AdsModel implements Serializable
{
    public String ad_id;
    public String landmark_id;
    public String ad_image;
    public String name;
}
