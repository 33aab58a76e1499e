/*
 * Serializable record of a landmark, with its category, subcategory and region identifiers,
 * contact details, and text and audio fields for each language.
 */
package com.norletro.models;

import java.io.Serializable;

public class LandmarkModel implements Serializable
{
    public String landmark_id;
    public String cat_id;
    public String subcat_id;
    public String region_id;
    public String name;
    public String address;
    public String phone;
    public String email;
    public String desc_nl;
    public String desc_en;
    public String desc_es;
    public String audio_nl;
    public String audio_en;
    public String audio_es;
    public String filter_image;
    public String landmark_id_encrypted;
    public String is_hidden;
    /**
     * Coordinates are strings like every other field, so any numeric use needs parsing first.
     */
    public String latitude;
    public String longitude;
    public String color;
}
