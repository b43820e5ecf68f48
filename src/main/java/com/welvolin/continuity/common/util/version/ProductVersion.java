package com.welvolin.continuity.common.util.version;

/**
 * The product version of a connected agent.
 */
public class ProductVersion
{
}
