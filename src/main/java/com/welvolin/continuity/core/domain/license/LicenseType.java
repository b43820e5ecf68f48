/*
 * Two kinds of license: a trial one or a commercial one.
 */
package com.welvolin.continuity.core.domain.license;

public enum LicenseType
{
    TRIAL,
    COMMERCIAL
}
