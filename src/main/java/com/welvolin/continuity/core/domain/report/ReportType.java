/*
 * Report output formats, each carrying the MIME type that getMimeType returns for content of that
 * format.
 */
package com.welvolin.continuity.core.domain.report;

public enum ReportType {
	PDF("application/pdf"), HTML("text/html"), CSV("application/vnd.ms-excel"), XML("text/plain"), JASPERREPORTS("application/jasperreports");

	private String mimeType;

	ReportType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getMimeType() {
		return mimeType;
	}
}
