/*
 * Holds the report type label for download reports.
 */
package com.jalvatia.engine;

public class ReportCodes
{
	public static final String REPORT_TYPE = "download";
}
