/*
 * Marker interface whose Jackson annotations make implementing beans skip unknown JSON keys when
 * read and leave null fields out when written.
 */
package com.solvinia.oa.approve.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public interface FieldIngnorableJsonBean {

}
