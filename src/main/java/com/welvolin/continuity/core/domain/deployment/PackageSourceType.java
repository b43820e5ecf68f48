/*
 * The two package source kinds; enums are already serializable.
 */
package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;

public enum PackageSourceType implements Serializable
{
    NETWORK_PACKAGE, WEB_PACKAGE
}
