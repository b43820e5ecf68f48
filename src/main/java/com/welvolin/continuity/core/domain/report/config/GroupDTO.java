package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;

/**
 * A group as a report recipient's filter shows it: its id and display name.
 */
public class GroupDTO implements Serializable {

    private int id;

    private String displayName;

    public GroupDTO(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }
}
