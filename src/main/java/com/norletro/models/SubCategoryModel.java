/*
 * Serializable record of a subcategory, its parent category identifier and its color.
 */
package com.norletro.models;

import java.io.Serializable;

public class SubCategoryModel implements Serializable
{
    public String subcat_id;
    public String subcat_name;
    public String cat_id;
    public String color;
}
