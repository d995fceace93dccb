/*
 * Plain holder pairing a log message with its point value, both kept as strings with no
 * conversion.
 */
package com.obveria.oto.entity;

public class PointEntity {
	private String log_message;
	private String point;
	public String getLog_message() {
		return log_message;
	}
	public void setLog_message(String log_message) {
		this.log_message = log_message;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	
}
