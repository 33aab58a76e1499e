/*
 * Serializable record pairing a region identifier with its name.
 */
package com.norletro.models;

import java.io.Serializable;

public class RegionModel implements Serializable
{
    public String region_id;
    public String region_name;
}
