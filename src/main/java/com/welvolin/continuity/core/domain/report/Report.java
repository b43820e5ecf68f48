/*
 * Describes one report and holds its settings: title, output type, delivery channel and
 * destination, SQL, data definition, file path and the produced result. The result is kept as any
 * Serializable value. The constructor sets the title and distinguished name to "A Report" and the
 * output type to PDF. Delivery settings, SQL and data definition stay null until they are set.
 */
package com.welvolin.continuity.core.domain.report;

import com.welvolin.continuity.core.domain.NamedObject;

import java.io.Serializable;

public class Report extends NamedObject {

	public static final long serialVersionUID = -7766860534144857414L;

	private ReportDataDefinition dataDefinition;

	/**
	 * Held as any Serializable so the report object itself can be serialized together with its
	 * output.
	 */
	private Serializable result;

	private String title;

	private String filePath;

	private String delivery;

	private String sql;

	private ReportType reportType;

	private ReportDeliveryType deliveryType;

	/**
	 * Defaults let a new report be used right away as a PDF titled "A Report".
	 */
	public Report() {
		super();
		this.setTitle("A Report");
		this.setDistinguishedName("A Report");
		this.setReportType(ReportType.PDF);
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String path) {
		this.filePath = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ReportType getReportType() {
		return reportType;
	}

	public void setReportType(ReportType type) {
		this.reportType = type;
	}

	public String getSQL() {
		return sql;
	}

	public void setSQL(String statement) {
		this.sql = statement;
	}

	public ReportDeliveryType getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(ReportDeliveryType deliveryType) {
		this.deliveryType = deliveryType;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String deliveryAddress) {
		this.delivery = deliveryAddress;
	}

	public Serializable getResult() {
		return result;
	}

	public void setResult(Serializable result) {
		this.result = result;
	}

	public ReportDataDefinition getDataDefinition() {
		return dataDefinition;
	}

	public void setDataDefinition(ReportDataDefinition dataDefinition) {
		this.dataDefinition = dataDefinition;
	}
}
