/*
 * Delivery channels for a report; EMAIL is the only one.
 */
package com.welvolin.continuity.core.domain.report;

public enum ReportDeliveryType {

	EMAIL
}
