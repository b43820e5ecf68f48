/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;

public class EmailSettingsDTO implements Serializable {

}
