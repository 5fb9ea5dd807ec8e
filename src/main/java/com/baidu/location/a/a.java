/*
 * String constants whose values name the fields of a geofence record: id, coordinates, radius and
 * its type, coordinate type, wifi, cell and lac flags, validity date and next activation times.
 * Nothing in this class reads or writes them.
 */
package com.baidu.location.a;

public class a {
    public static final String b = "duration_millis";
    public static final String do__2 = "_id";
    public static final String for_ = "geofence_id";
    public static final String int_ = "latitude";
    public static final String char_ = "longitude";
    public static final String else__2 = "radius";
    public static final String new_ = "coord_type";
    public static final String byte_ = "radius_type";
    public static final String goto_ = "geofence";
    public static final String long_ = "is_wifi";
    public static final String void_ = "is_cell";
    public static final String case_ = "is_lac";
    public static final String if_ = "valid_date";
    public static final String try_ = "next_active_time";
    public static final String a = "next_exit_active_time";
    
}
