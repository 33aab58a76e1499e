/*
 * Serializable record pairing a category identifier with its display name.
 */
package com.norletro.models;

import java.io.Serializable;

public class CategoryModel implements Serializable
{
    public String cat_id;
    public String cat_name;
}
