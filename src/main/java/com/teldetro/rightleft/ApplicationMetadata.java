/*
 * Names the preference key under which the best score is saved.
 */
package com.teldetro.rightleft;

public interface ApplicationMetadata {
    String HIGH_SCORE = "high_score";

}
